/*
 * Robolectric tests open CategoryActivity from a home header shortcut, ll_zj for the art category
 * and ll_yl for one with no businesses. They check the sub-category strip, paging and the
 * narrowing done by a sub-category. They check the price, sales, score and distance sorts and a
 * row opening DetailActivity. They also check the empty view both when the category has no
 * businesses and when a reload fails. Each action that reloads is followed by waiting for
 * srl_refresh to stop, and firstRow or lastIsRow then read the bound rows.
 */
package com.melredor.tonglehui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.CategoryActivity;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.home.HomeScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class CategoryActivityTest {
    /**
     * A fresh session per test; aFailedLoadEmptiesTheList stops its server to make the next reload
     * fail.
     */
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void theCategoryListsItsBusinessesNearestFirstAndPages() throws Exception {
        CategoryActivity category = openCategory(R.id.ll_zj); // 艺术培训: eleven in Beijing
        assertEquals("艺术培训", ((TextView) category.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView subs = category.findViewById(R.id.rv_sort);
        // Three sub-category entries; position 2 is the dance one clicked in
        // aSubCategoryNarrowsTheList.
        assertEquals(3, subs.getAdapter().getItemCount());
        assertTrue(AppTestSupport.visibleTexts(subs).contains("舞蹈"));
        final RecyclerView list = category.findViewById(R.id.rv_category);
        assertEquals(11, list.getAdapter().getItemCount()); // a full page and load-more
        assertEquals("星光少儿舞蹈", firstRow(list));

        // Position 10 is the load-more row; bringing it into view requests the second page.
        list.smoothScrollToPosition(10);
        // Page 2 holds the eleventh business in place of the load-more row, and is the last.
        AppTestSupport.waitFor("the second page", () -> lastIsRow(list));
        // Still 11: the ten rows of page 1 plus the eleventh business, with no footer left.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aSubCategoryNarrowsTheList() throws Exception {
        CategoryActivity category = openCategory(R.id.ll_zj);
        final RecyclerView subs = category.findViewById(R.id.rv_sort);
        final RecyclerView list = category.findViewById(R.id.rv_category);
        subs.findViewHolderForAdapterPosition(2).itemView.performClick(); // 舞蹈: 星光少儿舞蹈, 芭蕾小天鹅(昌平店)
        // Narrowed from eleven businesses to the two dance schools.
        AppTestSupport.waitFor("the dance schools", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("星光少儿舞蹈", firstRow(list));
    }

    @Test
    public void theFourSortsOrderTheList() throws Exception {
        CategoryActivity category = openCategory(R.id.ll_zj);
        RecyclerView list = category.findViewById(R.id.rv_category);
        // The first price tap sorts highest first and marks the label ↓, so the 150 lesson leads.
        sortBy(category, R.id.fl_price);
        assertEquals("价格↓", ((TextView) category.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("乐音琴行", firstRow(list)); // 150 a lesson
        // A second tap on the same tab flips the direction, so the 60 lesson leads and the label
        // shows ↑.
        sortBy(category, R.id.fl_price);
        assertEquals("价格↑", ((TextView) category.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("创想手工坊(房山店)", firstRow(list)); // 60
        sortBy(category, R.id.fl_sales_count);
        assertEquals("小画家美术(朝阳大悦城店)", firstRow(list)); // 326 sold
        sortBy(category, R.id.fl_score);
        assertEquals("小画家美术(朝阳大悦城店)", firstRow(list)); // 4.8
        // Distance brings back the default order, so the nearest school leads again.
        sortBy(category, R.id.fl_distance);
        assertEquals("星光少儿舞蹈", firstRow(list)); // 4.2 km
    }

    @Test
    public void aRowOpensTheBusiness() throws Exception {
        CategoryActivity category = openCategory(R.id.ll_zj);
        RecyclerView list = category.findViewById(R.id.rv_category);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(category).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // "7" belongs to 星光少儿舞蹈, row 0 in the default nearest-first order.
        assertEquals("7", detail.getStringExtra("business_id"));
    }

    @Test
    public void aCategoryWithoutBusinessesSaysSo() throws Exception {
        CategoryActivity category = openCategory(R.id.ll_yl); // 科技创新
        // Checked straight after opening because openCategory has already waited for the first
        // load to end.
        assertEquals(View.VISIBLE, category.findViewById(R.id.tv_no_order).getVisibility());
        assertEquals(0, ((RecyclerView) category.findViewById(R.id.rv_category)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadEmptiesTheList() throws Exception {
        CategoryActivity category = openCategory(R.id.ll_zj);
        app.server().stop();
        // Any reload now fails; a sort tap is used to trigger one, and the list is expected to
        // empty.
        sortBy(category, R.id.fl_score);
        assertEquals(View.VISIBLE, category.findViewById(R.id.tv_no_order).getVisibility());
        assertEquals(0, ((RecyclerView) category.findViewById(R.id.rv_category)).getAdapter().getItemCount());
    }

    /** From the home tab's shortcut, as the user gets there, with its first page listed. */
    private static CategoryActivity openCategory(int shortcut) throws Exception {
        MainActivity main = HomeScreens.openHome();
        // The shortcut's click starts CategoryActivity from MainActivity, which follow then turns
        // into a running screen.
        AppTestSupport.click(HomeScreens.header(main).findViewById(shortcut));
        final CategoryActivity category = AppTestSupport.follow(main, CategoryActivity.class);
        final android.support.v4.widget.SwipeRefreshLayout refresh = category.findViewById(R.id.srl_refresh);
        // The spinner going off marks the end of the first page load.
        AppTestSupport.waitFor("the first page", () -> !refresh.isRefreshing());
        return category;
    }

    private static void sortBy(CategoryActivity category, int button) throws Exception {
        // Waiting on the spinner assumes the click turns it on before returning; otherwise the
        // wait would pass at once.
        AppTestSupport.click(category.findViewById(button));
        final android.support.v4.widget.SwipeRefreshLayout refresh = category.findViewById(R.id.srl_refresh);
        AppTestSupport.waitFor("the sorted list", () -> !refresh.isRefreshing());
    }

    private static String firstRow(final RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        AppTestSupport.waitFor("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address_name))
                .getText().toString();
    }

    private static boolean lastIsRow(RecyclerView list) {
        // The holder is null while the last position is not laid out, and then the wait keeps
        // polling.
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        // The load-more footer has no tv_address_name, so a bound last holder with that view is a
        // business row.
        return last != null && last.itemView.findViewById(R.id.tv_address_name) != null;
    }
}
