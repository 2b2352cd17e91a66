/*
 * Tests XiaoMiCalendarActivity and MyBookInfoActivity against the AppSession server. The helpers
 * read views by walking children that are currently attached. courseNames collects the course
 * titles, bookButton finds one row's btn_book, and tomorrowsCell takes the grid cell after the
 * selected one, so the screen size set in @Config decides what is attached. Server answers arrive
 * asynchronously, so every check on loaded data goes through AppTestSupport.waitFor. Failure paths
 * are produced by stopping the server partway through a test. Each test logs in first except the
 * last-but-one, which shows that both screens close without a login.
 */
package com.melredor.tonglehui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Booking a trial lesson (XiaoMiCalendarActivity) and the user's bookings (MyBookInfoActivity). */
@RunWith(RobolectricTestRunner.class)
// A phone's screen: the month takes six rows of 48dp, the day's courses list below it.
@Config(qualifiers = "w360dp-h740dp")
public class BookingTest {
    @Rule
    public final AppSession app = new AppSession();

    /** The calendar as DetailActivity's 预约试听 opens it. */
    private static XiaoMiCalendarActivity openCalendar(String businessId) {
        // The calendar needs the business whose courses it lists; "1", "2" and "4" below give
        // different course sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoMiCalendarActivity.class);
        intent.putExtra("business_id", businessId);
        return Robolectric.buildActivity(XiaoMiCalendarActivity.class, intent).setup().get();
    }

    private static MyBookInfoActivity openMyBookings() {
        return Robolectric.buildActivity(MyBookInfoActivity.class).setup().get();
    }

    /** The course rows shown (the no-data row aside). */
    private static List<String> courseNames(RecyclerView list) {
        // Only children attached to the RecyclerView are read, so a course scrolled out of view
        // would be missed; the no-data row has no tv_course_name and drops out at the null check.
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_course_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static View bookButton(RecyclerView list, String courseName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_course_name);
            if (name != null && courseName.equals(name.getText().toString())) {
                // The first row whose name matches wins, and its btn_book is returned.
                return list.getChildAt(i).findViewById(R.id.btn_book);
            }
        }
        // Failing with the course name makes a missing row clear in the report, instead of
        // surfacing as a null click.
        throw new AssertionError(courseName + " is not listed");
    }

    /** The cell after today's (today's cell starts selected) on the month page shown. */
    private static View tomorrowsCell(XiaoMiCalendarActivity calendar) {
        // The pager keeps neighbouring month pages as children, so every page is searched, and the
        // first selected cell found is used.
        ViewGroup pager = calendar.findViewById(R.id.calendarDateView);
        for (int p = 0; p < pager.getChildCount(); p++) {
            ViewGroup month = (ViewGroup) pager.getChildAt(p);
            for (int i = 0; i < month.getChildCount(); i++) {
                if (month.getChildAt(i).isSelected()) {
                    return month.getChildAt(i + 1);
                }
            }
        }
        throw new AssertionError("today is not on the calendar");
    }

    @Test
    public void booksADaysCourseAndSeesItInMyBookings() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        final XiaoMiCalendarActivity calendar = openCalendar("1");
        final RecyclerView courses = calendar.findViewById(R.id.rv_book);
        // Business 1 lists two courses for today once its answer has arrived.
        AppTestSupport.waitFor("today's courses", () -> courseNames(courses).size() == 2);
        assertEquals(java.util.Arrays.asList("少儿素描", "创意水彩"), courseNames(courses));

        // Selecting another day reloads the list; the wait then looks for tomorrow's date with the
        // 18:30 slot among the shown texts.
        tomorrowsCell(calendar).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The yyyy-MM-dd pattern matches the date text shown in the course and booking rows.
        final String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime());
        AppTestSupport.waitFor("tomorrow's courses", () -> AppTestSupport.visibleTexts(courses).contains(day + " 18:30"));
        // Calendar.MONTH counts from 0, so for a date in March it returns 2 and the expected label
        // is "3月"; using tomorrow covers the case where the selected day is in the next month.
        assertEquals((tomorrow.get(Calendar.MONTH) + 1) + "月", ((TextView) calendar.findViewById(R.id.tv_month)).getText().toString());

        bookButton(courses, "创意水彩").performClick();
        AppTestSupport.waitFor("the booking's answer", () -> "预约成功！".equals(ShadowToast.getTextOfLatestToast()));

        final MyBookInfoActivity mine = openMyBookings();
        final RecyclerView books = mine.findViewById(R.id.rv_book);
        // Both counts are checked because the adapter can hold the booking before its row is laid
        // out, and the texts are read from laid-out rows.
        AppTestSupport.waitFor("my booking", () -> books.getAdapter().getItemCount() == 1 && books.getChildCount() == 1);
        List<String> texts = AppTestSupport.visibleTexts(books);
        assertTrue(texts.toString(), texts.contains("小画家美术(朝阳大悦城店)"));
        assertTrue(texts.contains("创意水彩"));
        assertTrue(texts.contains(day + " 18:30"));
        // A booking opens its business.
        books.getChildAt(0).performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The business id the booking opens matches the one the calendar was opened with.
        assertEquals("1", detail.getStringExtra("business_id"));
    }

    @Test
    public void aTakenOrFailedBookingIsRefused() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        // Business 4 offers the course that this test books three times.
        XiaoMiCalendarActivity calendar = openCalendar("4");
        final RecyclerView courses = calendar.findViewById(R.id.rv_book);
        AppTestSupport.waitFor("today's course", () -> courseNames(courses).contains("自由泳入门"));
        bookButton(courses, "自由泳入门").performClick();
        // Each expected toast differs from the one before, so each wait can pass only once the new
        // answer has arrived.
        AppTestSupport.waitFor("the first answer", () -> "预约成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Idling lets the screen finish handling the first answer before the same button is
        // pressed again.
        shadowOf(Looper.getMainLooper()).idle();
        bookButton(courses, "自由泳入门").performClick();
        AppTestSupport.waitFor("the second answer", () -> "预约已满！".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // With the server stopped, the third request fails rather than getting an answer.
        app.server().stop();
        bookButton(courses, "自由泳入门").performClick();
        AppTestSupport.waitFor("the failed request's answer", () -> "预约失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBusinessWithoutCoursesShowsTheNoDataRow() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        XiaoMiCalendarActivity calendar = openCalendar("2");
        final RecyclerView courses = calendar.findViewById(R.id.rv_book);
        // Exactly one visible child means only the no-data row is shown.
        AppTestSupport.waitFor("the no-data row", () -> courses.getChildCount() == 1
                && courses.getChildAt(0).getVisibility() == View.VISIBLE);
        assertTrue(courseNames(courses).isEmpty());
    }

    @Test
    public void todaysNumberOnAnotherMonthsPageIsNotBookable() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        XiaoMiCalendarActivity calendar = openCalendar("1");
        final TextView title = calendar.findViewById(R.id.tv_title_month);
        String thisMonth = title.getText().toString();
        // The same month a year on: its page has every day number this month has.
        final ViewPager pager = calendar.findViewById(R.id.calendarDateView);
        // Each page is one month, so twelve pages on is the same month a year later; false skips
        // the scroll animation.
        pager.setCurrentItem(pager.getCurrentItem() + 12, false);
        final String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        final View[] cell = new View[1];
        AppTestSupport.waitFor("the page a year on", () -> {
            for (int p = 0; p < pager.getChildCount() && cell[0] == null; p++) {
                ViewGroup month = (ViewGroup) pager.getChildAt(p);
                // The left edge matching the pager's scroll position picks the page in view,
                // ignoring neighbours the pager keeps; isShown skips day numbers that are hidden.
                for (int i = 0; month.getLeft() == pager.getScrollX() && i < month.getChildCount() && cell[0] == null; i++) {
                    TextView day = month.getChildAt(i).findViewById(R.id.text);
                    if (day.isShown() && today.contentEquals(day.getText())) {
                        cell[0] = month.getChildAt(i);
                    }
                }
            }
            return cell[0] != null;
        });
        cell[0].performClick();
        // Clicking that cell leaves the month title unchanged, which is what makes today's number
        // there not bookable.
        assertEquals(thisMonth, title.getText().toString());
    }

    @Test
    public void aDayWhoseCoursesFailToLoadSaysSo() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        final XiaoMiCalendarActivity calendar = openCalendar("1");
        final RecyclerView courses = calendar.findViewById(R.id.rv_book);
        AppTestSupport.waitFor("today's courses", () -> courseNames(courses).size() == 2);
        // The server stops only after today's courses have loaded, so just the next day's request
        // fails.
        app.server().stop();
        tomorrowsCell(calendar).performClick();
        AppTestSupport.waitFor("the failed load's answer", () -> "课程加载失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The failed load must also clear the previous day's courses rather than leave them
        // listed.
        assertFalse(courseNames(courses).contains("少儿素描"));
    }

    @Test
    public void withoutLoginBothScreensClose() throws Exception {
        // Without a login the calendar finishes during setup, and so does the bookings screen,
        // which also shows the toast.
        assertTrue(openCalendar("1").isFinishing());
        MyBookInfoActivity mine = openMyBookings();
        assertTrue(mine.isFinishing());
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noBookingsShowsTheTip_aFailedRequestTheError() throws Exception {
        // This account has no bookings on the server.
        AppTestSupport.logIn("13900000002", "abc12345");
        final MyBookInfoActivity mine = openMyBookings();
        AppTestSupport.waitFor("the no-data tip", () -> mine.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无预约信息！", ((TextView) mine.findViewById(R.id.tv_no_tips)).getText().toString());

        app.server().stop();
        // A fresh screen is opened after the stop, so its first load fails and shows the error
        // view.
        final MyBookInfoActivity failed = openMyBookings();
        AppTestSupport.waitFor("the error view", () -> failed.findViewById(R.id.ll_error_refresh).getVisibility() == View.VISIBLE);
    }
}
