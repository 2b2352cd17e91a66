/*
 * Tests MyOrder1Activity, whose fragment manager holds one fragment per tab, each with its own
 * rv_data list loaded from the backend. tab picks a fragment by index and polls until its list
 * shows the expected count, which also serves as the wait for a reload after a change. Row taps
 * are read from the shadow activity's started intents, and the order is passed as a serialized
 * AllOrderBean. A cash-back amount typed into the dialog is checked first on the screen and then
 * by the backend. The stored status is read back through Screens.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.util.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的订单 with its three tabs (all, paid, canceled): the lists, cash-back from a row, and the rows' screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {
    @Rule
    public final AppSession app = new AppSession();
    /**
     * Built anew after sign-in before every test, so each test starts from the same five orders.
     */
    private MyOrder1Activity orders;

    @Before
    public void start() throws Exception {
        AppTestSupport.signIn("13800000001");
        orders = Robolectric.buildActivity(MyOrder1Activity.class).setup().get();
    }

    /** The list of a tab (0 all, 1 paid, 2 canceled) once it shows the number of orders. */
    private RecyclerView tab(int index, final int count) throws Exception {
        // Fragments are fetched by position, so their order in the manager must match the indices
        // 0, 1 and 2.
        Fragment fragment = orders.getSupportFragmentManager().getFragments().get(index);
        final RecyclerView list = fragment.getView().findViewById(R.id.rv_data);
        AppTestSupport.waitFor(count + " orders in tab " + index,
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static String orderOf(Intent intent) {
        // The started intent carries the whole order bean under ORDER_COURSE_PAGE. Any other extra
        // type there would fail this cast.
        return ((AllOrderBean) intent.getSerializableExtra(Constants.ORDER_COURSE_PAGE)).getOrder_id();
    }

    @Test
    public void theTabsListTheUsersOrdersByStatus() throws Exception {
        assertTrue(Screens.texts(orders).containsAll(java.util.Arrays.asList("全部订单", "已支付订单", "未支付订单")));
        RecyclerView all = tab(0, 5);
        // Newest first: the unpaid course order of five minutes ago asks to be paid.
        assertTrue(AppTestSupport.visibleTexts(Screens.row(all, 0)).contains("去付款"));
        // Row 2 of all orders is the one whose refund is in progress.
        assertTrue(AppTestSupport.visibleTexts(Screens.row(all, 2)).contains("退款处理中"));
        // Of the five orders, one is paid and one canceled, so each of these tabs settles at 1.
        RecyclerView paid = tab(1, 1);
        assertTrue(AppTestSupport.visibleTexts(Screens.row(paid, 0)).contains("立即返现"));
        RecyclerView canceled = tab(2, 1);
        assertTrue(AppTestSupport.visibleTexts(Screens.row(canceled, 0)).contains("已取消"));
    }

    @Test
    public void rowsOpenPaymentWhenUnpaidAndTheDetailOtherwise() throws Exception {
        RecyclerView all = tab(0, 5);
        AppTestSupport.click(Screens.row(all, 0));
        // getNextStartedActivity takes the intent off the queue, so the next check sees only later
        // starts.
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("900003", orderOf(pay));
        assertEquals("2", pay.getStringExtra("business_id"));

        AppTestSupport.click(Screens.row(tab(2, 1), 0));
        // peek leaves the intent queued, unlike getNextStartedActivity above, so follow below
        // still finds it.
        Intent detail = shadowOf(orders).peekNextStartedActivity();
        assertEquals("900002", orderOf(detail));
        OrderDetailActivity canceled = AppTestSupport.follow(orders, OrderDetailActivity.class);
        assertTrue(Screens.texts(canceled).containsAll(java.util.Arrays.asList("900002", "已取消")));
    }

    @Test
    public void cashBackIsAskedFromAPaidRow() throws Exception {
        final RecyclerView paid = tab(1, 1);
        AppTestSupport.click(Screens.row(paid, 0).findViewById(R.id.tv_award));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.et_msg)).setText("50");
        AlertDialog answer = Screens.confirm(ask);
        assertEquals("返现申请已提交，商家同意后返现金额将退回支付账户", shadowOf(answer).getTitle().toString());
        // The answer dialog is dismissed before waiting for the paid tab to reload.
        AppTestSupport.click(answer.getButton(DialogInterface.BUTTON_POSITIVE));
        // The paid tab reloads: the order is no longer plainly paid.
        tab(1, 0);
        assertEquals(8, Screens.storedOrder("1", "900001").getStatus());
    }

    @Test
    public void cashBackNeedsAnAmountUpToThePrice() throws Exception {
        RecyclerView paid = tab(1, 1);
        View award = Screens.row(paid, 0).findViewById(R.id.tv_award);
        AppTestSupport.click(award);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.et_msg)).setText("5.555");
        AppTestSupport.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("您输入的金额有误", ShadowToast.getTextOfLatestToast());

        AppTestSupport.click(award);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) again.findViewById(R.id.et_msg)).setText("500");
        // An amount of 500 passes the screen check but the request is refused, as the test name
        // says the amount may go up to the price.
        assertEquals("返现失败，请重试！", shadowOf(Screens.confirm(again)).getTitle().toString());
        // The stored status stays 3, its value before any request.
        assertEquals(3, Screens.storedOrder("1", "900001").getStatus());
    }
}
