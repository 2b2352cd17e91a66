/*
 * Covers the shop side: after a business login, BusinessOrderActivity loads the orders and totals
 * for today, and tapping its time field starts ChooseDateActivity for a result. The tests build
 * that chooser from the same intent, set start and end on its DatePicker, and confirm. They then
 * hand its result code and intent back with receiveResult, which is how the chosen range reaches
 * the order page. Clicks go through the local click helper, which idles the main looper after each
 * one.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.ChooseDateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The shop's orders and totals for a time chosen in ChooseDateActivity. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOrderTest {
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void ordersAndTotalsOfAChosenRange() throws Exception {
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        final BusinessOrderActivity orders = Robolectric.buildActivity(BusinessOrderActivity.class).setup().get();
        final RecyclerView list = orders.findViewById(R.id.rv_data);
        // Today's orders first: the seeded ones are older.
        AppTestSupport.waitFor("today's orders", () -> "营收：￥0.00".equals(text(orders, R.id.tv_income)));
        assertEquals("暂无订单", text(orders, R.id.tv_no_data));

        click(orders, R.id.tv_time);
        // The chooser is built from the very intent the page started, so it sees the page's
        // current range and type.
        ShadowActivity.IntentForResult pick = shadowOf(orders).getNextStartedActivityForResult();
        ChooseDateActivity choose = Robolectric.buildActivity(ChooseDateActivity.class, pick.intent).setup().get();
        DatePicker day = choose.findViewById(R.id.dp_normal);
        // tv_start and tv_end choose which end of the range the shared DatePicker edits;
        // DatePicker months count from zero, so 10 is November.
        click(choose, R.id.tv_start);
        day.updateDate(2026, 10, 1);
        click(choose, R.id.tv_end);
        day.updateDate(2026, 10, 30);
        choose.confirmView.performClick();
        // Delivers the chooser's result as if it had returned, which makes the page reload for the
        // new range.
        shadowOf(orders).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        AppTestSupport.waitFor("November's orders", () -> list.getAdapter().getItemCount() == 2);
        // The time field shows the range as two dates, one per line, without the times the chooser
        // sends.
        assertEquals("2026-11-01\n2026-11-30", text(orders, R.id.tv_time));
        assertEquals("营收：￥3170.00", text(orders, R.id.tv_income));
        assertEquals("已结算：￥3070.00", text(orders, R.id.tv_settlement));
        assertEquals("手续费：￥19.02", text(orders, R.id.tv_charge));
        // Scrolling to the top makes the first rows the visible ones, so the check reads the
        // newest order's buyer and its settlement status.
        list.scrollToPosition(0);
        AppTestSupport.waitFor("the newest order first", () ->
                AppTestSupport.visibleTexts(list).contains("乐乐爸爸") && AppTestSupport.visibleTexts(list).contains("待结算"));
    }

    @Test
    public void chosenDaysComeBackInOrderAndAMonthAsItsDays() throws Exception {
        // Empty start and end extras mean no range is set yet; type 1 is the day mode, which comes
        // back unchanged below.
        Intent start = new Intent().putExtra("type", 1).putExtra("start", "").putExtra("end", "");
        ChooseDateActivity choose = Robolectric.buildActivity(ChooseDateActivity.class, start).setup().get();
        DatePicker day = choose.findViewById(R.id.dp_normal);
        click(choose, R.id.tv_start);
        // The start is set later than the end, and the result swaps them: the earlier day becomes
        // the start at 00:00:00 and the later day the end at 23:59:59.
        day.updateDate(2026, 10, 30);
        click(choose, R.id.tv_end);
        day.updateDate(2026, 10, 20);
        choose.confirmView.performClick();
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("2026-11-20 00:00:00", result.getStringExtra("start"));
        assertEquals("2026-11-30 23:59:59", result.getStringExtra("end"));
        assertEquals(1, result.getIntExtra("type", -1));

        choose = Robolectric.buildActivity(ChooseDateActivity.class, start).setup().get();
        // Switching the type moves to month mode with its own picker; any day picked in a month
        // returns that month's first day at 00:00:00 to its last day at 23:59:59, with type 0.
        click(choose, R.id.tv_type);
        ((DatePicker) choose.findViewById(R.id.dp_month)).updateDate(2026, 10, 1);
        choose.confirmView.performClick();
        result = shadowOf(choose).getResultIntent();
        assertEquals("2026-11-01 00:00:00", result.getStringExtra("start"));
        assertEquals("2026-11-30 23:59:59", result.getStringExtra("end"));
        assertEquals(0, result.getIntExtra("type", -1));
    }

    @Test
    public void ordersCloseWithoutBusinessLogin() {
        // With no loginBusiness call, the page finds no business login and closes itself at once
        // with the expired-login toast.
        BusinessOrderActivity orders = Robolectric.buildActivity(BusinessOrderActivity.class).setup().get();
        assertTrue(orders.isFinishing());
        assertEquals("登录信息过期，请重新登录！", ShadowToast.getTextOfLatestToast());
    }

    /** A ButterKnife click, then the frame that lets the next one through. */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
