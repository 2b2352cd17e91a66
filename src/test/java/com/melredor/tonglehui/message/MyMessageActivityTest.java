/*
 * Drives the message list through the real screens against the server that AppSession runs. A
 * signed-in user opens the Me tab of MainActivity and taps its message row, and
 * AppTestSupport.follow gives the MyMessageActivity that the tap started. Rows arrive
 * asynchronously, so each test waits on the adapter count, then forces a layout pass before
 * reading row views. Server state is checked directly through ApiClient before and after, and the
 * bus events the rule records show what the page tells the rest of the app.
 * Constants.MAIN_ACTIVITY_ALIVE is static and shared across tests, so it is reset after each one.
 */
package com.melredor.tonglehui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.H5Activity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.order.MyOrder1Activity;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Constants;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My messages: listed newest first and marked read, each opening what it is about; a notification's page leads back to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    @After
    public void tearDown() {
        // The flag is static, so a value left by one test would carry into the next test in the
        // same JVM; setting it to false after each test makes every test start from the same
        // state.
        Constants.MAIN_ACTIVITY_ALIVE = false;
    }

    /** Opens the messages as a signed-in user does: the Me tab, then its message row. */
    private MyMessageActivity openFromMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.click(main.findViewById(R.id.rl_3));
        AppTestSupport.click(main.findViewById(R.id.rl_my_message));
        // follow yields the MyMessageActivity that the row click asked main to start.
        return AppTestSupport.follow(main, MyMessageActivity.class);
    }

    /**
     * Measures the list and lays it out in a 1080 by 2000 area, so the RecyclerView creates row
     * views that getChildAt can return; without a layout pass the rows may not be attached and
     * getChildAt can give null.
     */
    private static RecyclerView laidOut(MyMessageActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_data);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /**
     * Reads the title of the row at a child index, which matches the adapter position only while
     * the list sits at the top, as it does right after laidOut.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsTheMessagesNewestFirstAndMarksThemRead() throws Exception {
        AppTestSupport.signIn("13800000001");
        // The user starts with two unread messages on the server; the same call at the end of the
        // test returns zero, which shows that opening the list marks them read.
        assertEquals(2, ApiClient.createService(ApiService.class).getNewMessage("1").blockingFirst().getNum());
        final MyMessageActivity page = openFromMeTab();
        assertEquals("我的消息", page.titleView.getText().toString());
        // The null check covers polls made before the content view holds the list.
        AppTestSupport.waitFor("the messages", () -> page.findViewById(R.id.rv_data) != null
                && ((RecyclerView) page.findViewById(R.id.rv_data)).getAdapter().getItemCount() == 2);
        RecyclerView list = laidOut(page);
        assertEquals("周末亲子活动", title(list, 0));
        assertEquals("订单支付成功", title(list, 1));

        // Only the first HomeItemData of type 11 on the bus counts: if its message count is not
        // zero, the check returns false and the wait keeps polling without looking at later events
        // of that type.
        AppTestSupport.waitFor("the read messages' event", () -> {
            for (Object e : app.busEvents()) {
                if (e instanceof HomeItemData && ((HomeItemData) e).getType() == 11) {
                    return ((HomeItemData) e).getMessageNum() == 0;
                }
            }
            return false;
        });
        assertEquals(0, ApiClient.createService(ApiService.class).getNewMessage("1").blockingFirst().getNum());
    }

    @Test
    public void aMessageShowsItsDate() throws Exception {
        AppTestSupport.signIn("13800000001");
        final MyMessageActivity page = openFromMeTab();
        AppTestSupport.waitFor("the messages", () ->
                ((RecyclerView) page.findViewById(R.id.rv_data)).getAdapter().getItemCount() == 2);
        RecyclerView list = laidOut(page);
        assertEquals("2026/12/10", ((TextView) list.getChildAt(0).findViewById(R.id.tv_create_time)).getText().toString());
    }

    @Test
    public void anOrderMessageOpensTheOrdersAndAPageMessageItsPage() throws Exception {
        AppTestSupport.signIn("13800000001");
        final MyMessageActivity page = openFromMeTab();
        AppTestSupport.waitFor("the messages", () ->
                ((RecyclerView) page.findViewById(R.id.rv_data)).getAdapter().getItemCount() == 2);
        RecyclerView list = laidOut(page);
        // Row 1 is the older order message and row 0 the newer page message; each click's start is
        // taken off the shadow's queue before the next click, so each check sees its own intent.
        list.getChildAt(1).performClick();
        assertEquals(MyOrder1Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), open.getComponent().getClassName());
        // The page message opens H5Activity on a URL made of the server's base address plus the
        // message's path.
        assertEquals(app.server().baseUrl() + "h5/activity/1", open.getStringExtra("url"));
    }

    @Test
    public void aUserWithoutMessagesIsToldSo() throws Exception {
        AppTestSupport.signIn("13900000002");
        final MyMessageActivity page = openFromMeTab();
        // The note becomes visible only once the empty answer arrives, so the test waits for that
        // before reading its text.
        AppTestSupport.waitFor("the empty note", () -> page.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无消息", ((TextView) page.findViewById(R.id.tv_no_data)).getText().toString());
    }

    @Test
    public void fromANotificationBackLeadsToTheMainScreen() throws Exception {
        AppTestSupport.signIn("13800000001");
        // A notification opens the messages with no main screen running.
        Constants.MAIN_ACTIVITY_ALIVE = false;
        // Built straight from an intent with is_push set, as a notification would do, rather than
        // through MainActivity.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class);
        push.putExtra("is_push", true);
        ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class, push).setup();
        MyMessageActivity page = controller.get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Taking the finished page through pause, stop and destroy before reading the next start
        // lets the check count a start made at any of those steps, not only in onBackPressed.
        controller.pause().stop().destroy();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Opened from the Me tab, back just closes the messages.
        MyMessageActivity fromMe = openFromMeTab();
        // Running the posted main-thread work first records any start it makes, so the null check
        // below covers those starts as well.
        shadowOf(Looper.getMainLooper()).idle();
        fromMe.onBackPressed();
        assertTrue(fromMe.isFinishing());
        assertNull(shadowOf(fromMe).getNextStartedActivity());
    }
}
