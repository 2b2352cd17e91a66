/*
 * Robolectric tests build the two business list screens directly once the home screen is open.
 * open() waits for the first page through the shared srl_refresh spinner. scrollThroughBothPages
 * checks paging by the adapter's item count, and firstRow reads the name on row 0 after making
 * sure its holder is bound. The failure test stops the session's server before either screen
 * loads, so both must fall back to their no-data views.
 */
package com.melredor.tonglehui.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.BussinessListActivity;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.home.HomeScreens;
import com.melredor.tonglehui.message.DistanceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The two plain business lists. Nothing in the app's code starts BussinessListActivity, and
 * DistanceActivity is started by screens tested elsewhere (coupons, H5 pages): both are opened here
 * once the app has located the device, as those starters find it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class BusinessListsTest {
    /**
     * A fresh session and server per test; aFailedLoadShowsTheNoDataText stops it.
     */
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void theBusinessListPagesThroughTheCitysBusinesses() throws Exception {
        BussinessListActivity screen = open(BussinessListActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_category);
        assertEquals("浪花少儿游泳(国贸店)", firstRow(list));
        scrollThroughBothPages(list);
        // The score tab starts a reload, so the list is read only after the spinner goes off.
        AppTestSupport.click(screen.findViewById(R.id.fl_score));
        final SwipeRefreshLayout refresh = screen.findViewById(R.id.srl_refresh);
        AppTestSupport.waitFor("the list by score", () -> !refresh.isRefreshing());
        assertEquals("浪花少儿游泳(国贸店)", firstRow(list)); // 4.9, the best scored too
        AppTestSupport.click(screen.findViewById(R.id.fl_sales_count));
        AppTestSupport.waitFor("the list by sales", () -> !refresh.isRefreshing());
        assertEquals("欢乐岛亲子乐园", firstRow(list)); // 655 sold
    }

    @Test
    public void theNearestBusinessesPageAndARowOpensOne() throws Exception {
        DistanceActivity screen = open(DistanceActivity.class);
        assertEquals("商家列表", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.rv_data);
        assertEquals("浪花少儿游泳(国贸店)", firstRow(list));
        // Row 0 is still bound from firstRow, so it can be clicked without scrolling.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // "4" is the id of the 国贸 swimming school on row 0.
        assertEquals("4", detail.getStringExtra("business_id"));
        scrollThroughBothPages(list);
    }

    @Test
    public void aFailedLoadShowsTheNoDataText() throws Exception {
        // Home is opened while the server runs; the stop comes after, so only the two list
        // screens' own loads fail.
        HomeScreens.openHome();
        app.server().stop();
        final DistanceActivity distance = Robolectric.buildActivity(DistanceActivity.class).setup().get();
        AppTestSupport.waitFor("the no-data text", () -> distance.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        final BussinessListActivity list = Robolectric.buildActivity(BussinessListActivity.class).setup().get();
        // Each screen has its own no-data view id, tv_no_data and tv_no_order.
        AppTestSupport.waitFor("the no-data text", () -> list.findViewById(R.id.tv_no_order).getVisibility() == View.VISIBLE);
    }

    /**
     * Both screens share the srl_refresh id, so one generic opener serves both.
     */
    private static <T extends Activity> T open(Class<T> type) throws Exception {
        HomeScreens.openHome();
        T screen = Robolectric.buildActivity(type).setup().get();
        final SwipeRefreshLayout refresh = screen.findViewById(R.id.srl_refresh);
        AppTestSupport.waitFor("the first page", () -> !refresh.isRefreshing());
        return screen;
    }

    /** Beijing has 18 businesses: a page of 10 with the load-more row, then the last 8. */
    private static void scrollThroughBothPages(final RecyclerView list) throws Exception {
        assertEquals(11, list.getAdapter().getItemCount());
        // Position 10 is the load-more row; scrolling it into view starts the second page. The
        // count then reaches 18 (10 + 8), which shows the footer is dropped once the last page is
        // in.
        list.smoothScrollToPosition(10);
        AppTestSupport.waitFor("the second page", () -> list.getAdapter().getItemCount() == 18);
    }

    private static String firstRow(final RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        // scrollToPosition only requests a layout, so the holder is polled for before its text is
        // read.
        AppTestSupport.waitFor("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address_name))
                .getText().toString();
    }
}
