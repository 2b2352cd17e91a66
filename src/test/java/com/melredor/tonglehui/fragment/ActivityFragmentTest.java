/*
 * Each test hosts a new ActivityFragment in a MainActivity and reads its event list by laying the
 * RecyclerView out by hand in titles(). It then polls with waitForOrder until the titles show the
 * expected order after a tab tap. Constants.latitude and longitude are static and are read when
 * the device is located. setUp and tearDown zero them so that one test's location cannot reorder
 * another's list. Location is fed in by setting those fields and posting a HomeItemData of type 1
 * on RxBus. The refresh test calls the SwipeRefreshLayout's private listener directly and later
 * idles the main looper to let the spinner stop.
 */
package com.melredor.tonglehui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.ActivityDetailActivity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The event list: its three sorts, its refresh, the located device and opening an event. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFragmentTest {
    @Rule
    public final AppSession app = new AppSession();
    /**
     * Kept so tearDown can destroy the host and tests can inspect the activities it starts.
     */
    private ActivityController<MainActivity> main;
    /**
     * The fragment's view, available straight after setUp because the transaction is committed
     * with commitNow.
     */
    private View root;

    @Before
    public void setUp() throws Exception {
        // Zeroed before the fragment loads, so the default order is the unlocated one.
        Constants.latitude = 0;
        Constants.longitude = 0;
        // The fragment casts its host to MainActivity; nothing in the app hosts it yet.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityFragment fragment = new ActivityFragment();
        // commitNow runs the transaction at once, so getView below is not null.
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        Constants.latitude = 0;
        Constants.longitude = 0;
    }

    /** The event titles in list order (the load-more footer has none). */
    private List<String> titles() {
        RecyclerView list = root.findViewById(R.id.rv_activity);
        // Rows exist as child views only after a layout pass, so one is forced here at a fixed
        // 1080 by 4000 size; only laid-out children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without tv_title, such as the load-more footer, are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private void waitForOrder(final String... expected) throws Exception {
        final List<String> want = java.util.Arrays.asList(expected);
        // List.equals compares order as well as contents, so a right set in the wrong order keeps
        // polling.
        AppTestSupport.waitFor("the events in the order " + want, () -> want.equals(titles()));
    }

    private void tap(int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void listsTheEventsAndSortsThemByEachTab() throws Exception {
        // The default order, which each later tap is compared with.
        waitForOrder("亲子绘画周末营", "暑期游泳速成班", "少儿编程体验课", "冬季篮球营");
        tap(R.id.fl_activity);
        // The time tab reverses the default order for these four events.
        waitForOrder("冬季篮球营", "少儿编程体验课", "暑期游泳速成班", "亲子绘画周末营");
        tap(R.id.fl_sales_count);
        waitForOrder("少儿编程体验课", "暑期游泳速成班", "冬季篮球营", "亲子绘画周末营");
        // A second tap on the same tab turns that sort off again.
        tap(R.id.fl_sales_count);
        waitForOrder("亲子绘画周末营", "暑期游泳速成班", "少儿编程体验课", "冬季篮球营");
    }

    @Test
    public void aSecondTapOnTheTimeTabTurnsTheTimeSortOff() throws Exception {
        waitForOrder("亲子绘画周末营", "暑期游泳速成班", "少儿编程体验课", "冬季篮球营");
        tap(R.id.fl_activity);
        waitForOrder("冬季篮球营", "少儿编程体验课", "暑期游泳速成班", "亲子绘画周末营");
        tap(R.id.fl_activity);
        waitForOrder("亲子绘画周末营", "暑期游泳速成班", "少儿编程体验课", "冬季篮球营");
    }

    @Test
    public void aLocatedDeviceGetsTheEventsNearestFirstAndWithTheirDistance() throws Exception {
        waitForOrder("亲子绘画周末营", "暑期游泳速成班", "少儿编程体验课", "冬季篮球营");
        // The device is located near the 国贸 pool, as CityLocator reports it.
        Constants.latitude = 39.9087;
        Constants.longitude = 116.459;
        // A type 1 event on RxBus tells the fragment the device has been located, so it reloads
        // using Constants' coordinates.
        HomeItemData located = new HomeItemData();
        located.setType(1);
        RxBus.getInstance().post(located);
        final RecyclerView list = root.findViewById(R.id.rv_activity);
        AppTestSupport.waitFor("the distances from the device", () -> {
            // titles() is called for its layout pass, so that getChildAt(0) below is a current,
            // bound row.
            titles();
            // The first event is 5.3km from the 国贸 coordinates set above, shown before its
            // address.
            return ((TextView) list.getChildAt(0).findViewById(R.id.tv_distance)).getText().toString()
                    .equals("5.3km 北京市朝阳区朝阳北路101号大悦城5层");
        });
        tap(R.id.fl_distance);
        // Distance sort puts the swimming class first, because the device coordinates are those of
        // its 国贸 pool.
        waitForOrder("暑期游泳速成班", "亲子绘画周末营", "冬季篮球营", "少儿编程体验课");
        String distance = ((TextView) list.getChildAt(0).findViewById(R.id.tv_distance)).getText().toString();
        // 0.0km, since the device sits at this event's own location.
        assertEquals("0.0km 北京市朝阳区建国门外大街1号国贸商城B1层", distance);
    }

    @Test
    public void anEventOpensItsPageAndARefreshShowsItsNewViewCount() throws Exception {
        waitForOrder("亲子绘画周末营", "暑期游泳速成班", "少儿编程体验课", "冬季篮球营");
        RecyclerView list = root.findViewById(R.id.rv_activity);
        // The view count before the event page is opened.
        assertEquals("浏览：120", ((TextView) list.getChildAt(0).findViewById(R.id.tv_look)).getText().toString());
        list.getChildAt(0).performClick();
        // peekNextStartedActivity leaves the intent queued, so follow can still start the page
        // from it.
        Intent open = shadowOf(main.get()).peekNextStartedActivity();
        // 1 is the id of 亲子绘画周末营, the first row.
        assertEquals(1, open.getIntExtra(Constants.EXTRA_ACTIVITY_ID, -1));
        final ActivityDetailActivity page = AppTestSupport.follow(main.get(), ActivityDetailActivity.class);
        AppTestSupport.waitFor("the event page", () ->
                "亲子绘画周末营".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));

        SwipeRefreshLayout refresh = root.findViewById(R.id.srl_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(refresh.isRefreshing());
        AppTestSupport.waitFor("the new view count", () -> {
            View first = ((RecyclerView) root.findViewById(R.id.rv_activity)).getChildAt(0);
            titles();
            // Opening the event page raised its views from 120 to 121, which the refreshed list
            // now shows.
            return "浏览：121".equals(((TextView) first.findViewById(R.id.tv_look)).getText().toString());
        });
        // Running the main looper's queued tasks lets the fragment finish and turn the spinner
        // off.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!refresh.isRefreshing());
    }
}
