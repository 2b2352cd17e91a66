/*
 * Drives MyOrderActivity under Robolectric for a signed-in user. Each test first waits for the
 * backend's five orders, then works the status drop-down. Picking a status row hides the panel and
 * reloads the list, and the test polls the list until its count matches. The screen a row opens is
 * read back from the shadow activity as the intent it started. A second account with no orders
 * checks the empty-state view.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MyOrderActivity: the user's course orders under the status and time drop-downs. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderFiltersTest {
    @Rule
    public final AppSession app = new AppSession();

    @Before
    public void start() throws Exception {
        // The sign-in has to come before any activity is built: SignedOutTest shows
        // MyOrderActivity finishing at once when nobody is logged in.
        AppTestSupport.signIn("13800000001");
    }

    @Test
    public void theStatusFilterNarrowsTheListAndARowOpensTheBusiness() throws Exception {
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final RecyclerView orders = screen.findViewById(R.id.rv_order);
        // The adapter fills asynchronously, so the count is polled rather than read once. Five is
        // every course order this account has.
        AppTestSupport.waitFor("all the orders", () -> orders.getAdapter().getItemCount() == 5);

        AppTestSupport.click(screen.findViewById(R.id.ll_sort_status));
        View panel = screen.findViewById(R.id.fl_order_status);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView statuses = screen.findViewById(R.id.rl_order_status);
        // Positions follow the status list's own order, so reordering the statuses would break
        // this index.
        AppTestSupport.click(Screens.row(statuses, 3)); // 已取消订单
        // Choosing a status also closes the panel, before the reloaded list arrives.
        assertEquals(View.GONE, panel.getVisibility());
        // Of the five orders only one is canceled, so the reloaded list settles at 1 and its row
        // shows order 900002.
        AppTestSupport.waitFor("the canceled orders", () -> orders.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(screen).containsAll(java.util.Arrays.asList("已取消订单", "900002")));

        // The tap goes to the row's rl_order child, which is the view expected to start
        // DetailActivity.
        AppTestSupport.click(Screens.row(orders, 0).findViewById(R.id.rl_order));
        Intent business = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), business.getComponent().getClassName());
        // The business id travels as a String extra. The canceled order belongs to business 4.
        assertEquals("4", business.getStringExtra("business_id"));
    }

    @Test
    public void unpaidOrdersListsOnlyTheUnpaidOnes() throws Exception {
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final RecyclerView orders = screen.findViewById(R.id.rv_order);
        AppTestSupport.waitFor("all the orders", () -> orders.getAdapter().getItemCount() == 5);
        AppTestSupport.click(screen.findViewById(R.id.ll_sort_status));
        AppTestSupport.click(Screens.row((RecyclerView) screen.findViewById(R.id.rl_order_status), 2)); // 未支付订单
        AppTestSupport.waitFor("the unpaid orders", () -> orders.getAdapter().getItemCount() == 2);
        assertTrue(Screens.texts(screen).containsAll(java.util.Arrays.asList("900003", "900004")));
    }

    @Test
    public void withoutOrdersItSaysSo() throws Exception {
        // Signing in again replaces the account set in start. This account has no course orders,
        // so there is no count to wait for, and the empty-state view is polled instead.
        AppTestSupport.signIn("13900000002");
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final View none = screen.findViewById(R.id.tv_no_order);
        AppTestSupport.waitFor("the empty answer", () -> none.getVisibility() == View.VISIBLE);
    }
}
