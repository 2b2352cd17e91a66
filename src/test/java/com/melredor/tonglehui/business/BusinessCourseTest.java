/*
 * Tests BusinessCourseActivity for the business account that setUp signs in. Rows in ll_container
 * are addressed by index: the loaded list has the trial course at 1 and "季度班" at 2, and fl_add
 * appends an editable row at 3. Each row saves itself through tv_save, which the waits treat as
 * done once it is disabled. Reopening the screen reloads from the server, showing what was stored,
 * and DetailActivity for business 1 shows tags built from the same courses. The tests expect
 * prices to be stored and shown as whole numbers, with the fraction dropped.
 */
package com.melredor.tonglehui.business;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusinessCourseTest {
    @Rule
    public final AppSession app = new AppSession();

    @Before
    public void setUp() throws Exception {
        // Each test starts signed in as the business, since the screen edits that business's own
        // courses.
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
    }

    @Test
    public void coursesAreAddedEditedAndDeletedForTheDetailPage() throws Exception {
        BusinessCourseActivity screen = open();
        final LinearLayout rows = screen.findViewById(R.id.ll_container);
        // The loaded data puts the quarter class at row 2, the row the first test later deletes.
        assertEquals("季度班", field(rows, 2, R.id.et_name));
        // a new course
        screen.findViewById(R.id.fl_add).performClick();
        ((EditText) rows.getChildAt(3).findViewById(R.id.et_name)).setText("暑期班");
        ((EditText) rows.getChildAt(3).findViewById(R.id.et_price)).setText("1800");
        // Row 3 is the one fl_add just appended.
        final View saveNew = rows.getChildAt(3).findViewById(R.id.tv_save);
        saveNew.performClick();
        // A disabled save button marks the save as finished.
        AppTestSupport.waitFor("the new course saved", () -> !saveNew.isEnabled());
        // the trial course costs more now
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_price)).setText("150");
        final View saveTrial = rows.getChildAt(1).findViewById(R.id.tv_save);
        saveTrial.performClick();
        AppTestSupport.waitFor("the price saved", () -> !saveTrial.isEnabled());
        // the quarter class is dropped
        screen.confirmView.performClick();
        rows.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        // Deleting takes the list from four rows to three.
        AppTestSupport.waitFor("the course deleted", () -> rows.getChildCount() == 3);

        final LinearLayout reloaded = open().findViewById(R.id.ll_container);
        // After the reload the new course has moved up to index 2, since the quarter class is
        // gone.
        assertEquals(3, reloaded.getChildCount());
        assertEquals("150", field(reloaded, 1, R.id.et_price));
        assertEquals("暑期班", field(reloaded, 2, R.id.et_name));
        Intent detailIntent = new Intent().putExtra("business_id", "1");
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        final View tags = detail.findViewById(R.id.ftl_course_type);
        // Two tags are expected, and the new course is the second of them.
        AppTestSupport.waitFor("the course tags", () -> AppTestSupport.visibleTexts(tags).size() == 2);
        assertEquals("暑期班", AppTestSupport.visibleTexts(tags).get(1));
    }

    @Test
    public void aFractionalPriceIsStoredAsTheWholeNumberShown() throws Exception {
        BusinessCourseActivity screen = open();
        LinearLayout rows = screen.findViewById(R.id.ll_container);
        screen.findViewById(R.id.fl_add).performClick();
        ((EditText) rows.getChildAt(3).findViewById(R.id.et_name)).setText("暑期班");
        ((EditText) rows.getChildAt(3).findViewById(R.id.et_price)).setText("1800.5");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_price)).setText("150.8");
        final View saveNew = rows.getChildAt(3).findViewById(R.id.tv_save);
        final View saveTrial = rows.getChildAt(1).findViewById(R.id.tv_save);
        saveNew.performClick();
        saveTrial.performClick();
        // Both saves run at once, and the wait ends only when both buttons are disabled.
        AppTestSupport.waitFor("both saved", () -> !saveNew.isEnabled() && !saveTrial.isEnabled());
        // The fraction is dropped, not rounded: 150.8 becomes 150, and below 1800.5 becomes 1800.
        assertEquals("150", field(rows, 1, R.id.et_price));

        LinearLayout reloaded = open().findViewById(R.id.ll_container);
        assertEquals("150", field(reloaded, 1, R.id.et_price));
        assertEquals("1800", field(reloaded, 3, R.id.et_price));
    }

    @Test
    public void courseNeedsNameAndPositivePrice() throws Exception {
        BusinessCourseActivity screen = open();
        LinearLayout rows = screen.findViewById(R.id.ll_container);
        screen.findViewById(R.id.fl_add).performClick();
        View row = rows.getChildAt(3);
        ((EditText) row.findViewById(R.id.et_price)).setText("100");
        // With an empty name the save is refused before any request is made.
        row.findViewById(R.id.tv_save).performClick();
        assertEquals("课程名称和价格不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) row.findViewById(R.id.et_name)).setText("暑期班");
        ((EditText) row.findViewById(R.id.et_price)).setText("0.5");
        row.findViewById(R.id.tv_save).performClick();
        assertEquals("价格需大于0", ShadowToast.getTextOfLatestToast());
        // 0.5 is refused even though it is above zero, and the field is left showing 0, the whole
        // part.
        assertEquals("0", ((EditText) row.findViewById(R.id.et_price)).getText().toString());
    }

    private BusinessCourseActivity open() throws Exception {
        BusinessCourseActivity screen = Robolectric.buildActivity(BusinessCourseActivity.class).setup().get();
        final LinearLayout rows = screen.findViewById(R.id.ll_container);
        // Waits until more than one row is present, meaning the shop's courses have arrived.
        AppTestSupport.waitFor("the shop's courses", () -> rows.getChildCount() > 1);
        return screen;
    }

    private static String field(LinearLayout rows, int row, int id) {
        // Reads the text of the given field in the row at that index; it fails if that view is not
        // an EditText.
        return ((EditText) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
