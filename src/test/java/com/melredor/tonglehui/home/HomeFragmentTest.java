/*
 * Robolectric tests of MainActivity's home tab, each starting from HomeScreens.openHome so the
 * device is in Beijing and the first page of businesses is listed. They cover the city picker,
 * live and keyboard search, a brand banner, the category shortcuts, paging when the list is
 * scrolled to its end, and a prompt shown when notifications are off. HomeScreens.header and
 * currentPage reach the list's header row and the banner page on screen, and each click is checked
 * through the intents the shadow activity records. The prompt tests switch notifications off
 * through the shadow AppOpsManager before the home opens, so the app finds them off when it
 * starts.
 */
package com.melredor.tonglehui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.CategoryActivity;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.activity.SearchResultActivity;
import com.melredor.tonglehui.adapter.HomeAdapter;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.bean.CategoriesBean;
import com.melredor.tonglehui.business.BrandBusinessActivity;
import com.melredor.tonglehui.util.DataCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class HomeFragmentTest {
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void cityPickerListsTheCitiesAndReloadsTheListForTheChosenOne() throws Exception {
        final MainActivity main = HomeScreens.openHome();
        main.findViewById(R.id.ll_address).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_city).getVisibility());
        final RecyclerView cities = main.findViewById(R.id.rv_city);
        // The cities load after the panel opens; waiting for one city's name ensures the adapter
        // is filled before its count is checked.
        AppTestSupport.waitFor("the city list", () -> AppTestSupport.visibleTexts(cities).contains("上海"));
        assertEquals(2, cities.getAdapter().getItemCount()); // the two the app serves

        // Position 1 is the second city, which relies on the server listing the two cities in this
        // order.
        cities.findViewHolderForAdapterPosition(1).itemView.performClick(); // 上海
        assertEquals(View.GONE, main.findViewById(R.id.fl_city).getVisibility());
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_address)).getText().toString());
        final RecyclerView list = main.findViewById(R.id.rv_home);
        AppTestSupport.waitFor("Shanghai's businesses, nearest first", () -> {
            // Scrolling to position 1, the first business row after the header, inside the wait
            // makes that row laid out so visibleTexts can see it.
            list.scrollToPosition(1);
            return AppTestSupport.visibleTexts(list).contains("宝贝早教中心");
        });
        assertEquals(4, list.getAdapter().getItemCount()); // header and Shanghai's three, no load-more
    }

    @Test
    public void typingSearchesLiveAndARowOpensTheBusiness() throws Exception {
        final MainActivity main = HomeScreens.openHome();
        EditText search = main.findViewById(R.id.et_search);
        // A touch, not a click, is what reveals the search panel, so a down and up pair is sent.
        touch(search);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_search).getVisibility());
        // Setting the text alone starts the live search; no keyboard action is sent here.
        search.setText("游泳");
        final RecyclerView results = main.findViewById(R.id.rv_search);
        // The count is checked first and row 0's view holder afterwards, because the adapter can
        // hold items before the RecyclerView lays them out.
        AppTestSupport.waitFor("the swimming schools", () -> results.getAdapter().getItemCount() == 2);
        AppTestSupport.waitFor("the rows laid out", () -> results.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_search_data).getVisibility());

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("business_id")); // the nearer of the two
    }

    @Test
    @SuppressWarnings("unchecked")
    public void keyboardSearchOpensTheResultsOnlyWhenThereAreSome() throws Exception {
        final MainActivity main = HomeScreens.openHome();
        final EditText search = main.findViewById(R.id.et_search);
        // A query with no match comes first: the keyboard search must then start nothing, checked
        // by an empty started-activity queue.
        search.setText("没有这家");
        AppTestSupport.waitFor("no results", () -> main.findViewById(R.id.tv_no_search_data).getVisibility() == View.VISIBLE);
        // onEditorAction with IME_ACTION_SEARCH delivers the keyboard's search key to the field's
        // listener.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(main).getNextStartedActivity());

        search.setText("美术");
        // Waiting for the no-results label to hide ensures the new query's results have arrived
        // before the search key is sent.
        AppTestSupport.waitFor("the art schools", () -> main.findViewById(R.id.tv_no_search_data).getVisibility() == View.GONE);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity screen = AppTestSupport.follow(main, SearchResultActivity.class);
        // The three art matches reach the results screen as a serializable list under the
        // home_item_data extra.
        List<BannerList> passed = (List<BannerList>) screen.getIntent().getSerializableExtra("home_item_data");
        assertEquals(3, passed.size());
        assertTrue(AppTestSupport.visibleTexts(screen.findViewById(R.id.rv_search_result)).contains("小画家美术(朝阳大悦城店)"));
    }

    @Test
    public void aBrandBannerOpensItsBusinesses() throws Exception {
        MainActivity main = HomeScreens.openHome();
        // The banner view holds its ViewPager as child 0, hence the cast.
        final ViewPager pager = (ViewPager) ((ViewGroup) HomeScreens.header(main).findViewById(R.id.banner)).getChildAt(0);
        AppTestSupport.waitFor("the banner pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Jumps to page 1 with no animation; the wait then needs the scroll offset to equal one
        // page width and more than one child, so currentPage can find the page whose left edge
        // matches.
        pager.setCurrentItem(1, false);
        AppTestSupport.waitFor("page 2 laid out", () -> pager.getScrollX() == pager.getWidth() && pager.getChildCount() > 1);
        HomeScreens.currentPage(pager).performClick();
        Intent brand = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandBusinessActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("2", brand.getStringExtra("business_id")); // the swimming schools' brand
        assertEquals("活动专区", brand.getStringExtra("business_name"));
    }

    @Test
    public void eachCategoryShortcutOpensItsCategory() throws Exception {
        MainActivity main = HomeScreens.openHome();
        View header = HomeScreens.header(main);
        // The shortcut order maps to category ids: the i-th shortcut must carry the category with
        // id i + 1, e.g. ll_swim at index 5 carries id 6.
        int[] shortcuts = {R.id.ll_zj, R.id.ll_yy, R.id.ll_cy, R.id.ll_sy, R.id.ll_yl, R.id.ll_swim};
        for (int i = 0; i < shortcuts.length; i++) {
            TextView shortcut = header.findViewById(shortcuts[i]);
            shortcut.performClick();
            Intent category = shadowOf(main).getNextStartedActivity();
            assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
            CategoriesBean bean = (CategoriesBean) category.getSerializableExtra("category");
            assertEquals(i + 1, bean.getId());
            // The category name only has to begin with the shortcut's label, so the label may be a
            // shortened form of it.
            assertTrue(bean.getName().startsWith(shortcut.getText().toString()));
        }
    }

    @Test
    public void aShortcutWithoutItsCategoryOpensNothing() throws Exception {
        MainActivity main = HomeScreens.openHome();
        // Only ids 1 to 4 are built, so the list lacks the category that the swim shortcut opens
        // in the test above.
        List<CategoriesBean> four = new ArrayList<>();
        for (int id = 1; id <= 4; id++) {
            CategoriesBean bean = new CategoriesBean();
            bean.setId(id);
            four.add(bean);
        }
        // The adapter is built directly and its onClick given a bare TextView with the swim id, so
        // the id alone picks the branch and no home list is laid out.
        HomeAdapter adapter = new HomeAdapter(main, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), four);
        TextView swim = new TextView(main);
        swim.setId(R.id.ll_swim);
        adapter.onClick(swim);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        MainActivity main = HomeScreens.openHome();
        final RecyclerView list = main.findViewById(R.id.rv_home);
        // Twelve items before scrolling; after the last page the count becomes 1 + 10 + 8, the
        // header, page 1's ten and page 2's eight businesses.
        assertEquals(12, list.getAdapter().getItemCount());
        // Scrolling to the last item, position 11, is what makes the list load page 2.
        list.smoothScrollToPosition(11);
        AppTestSupport.waitFor("the second page", () -> list.getAdapter().getItemCount() > 12);
        // Page 2 holds the rest of Beijing's businesses in page 1's order, nearest first, and is
        // the last one: it starts with the eleventh nearest.
        assertEquals(1 + 10 + 8, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        AppTestSupport.waitFor("row 11", () -> list.findViewHolderForAdapterPosition(11) != null);
        // Position 0 is the header and positions 1 to 10 are page 1, so position 11 holds page 2's
        // first business, the eleventh nearest.
        assertEquals("欢乐岛亲子乐园", ((TextView) list.findViewHolderForAdapterPosition(11).itemView
                .findViewById(R.id.tv_address_name)).getText().toString());
    }

    @Test
    public void notificationPromptOpensSettingsAndCountsRefusals() throws Exception {
        AppOpsManager ops = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        // Sets the notification op to ignored for this app's uid so the app finds notifications
        // off and shows its prompt.
        shadowOf(ops).setMode(11 /* OP_POST_NOTIFICATION */, RuntimeEnvironment.getApplication().getApplicationInfo().uid,
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = HomeScreens.openHome();
        AppTestSupport.waitFor("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // Accepting leads to system settings and leaves the stored refusal count at zero.
        assertEquals(0, (int) DataCache.getInstance(main).get("notification_times", 0));
    }

    @Test
    public void refusingThePromptTwiceEndsIt() throws Exception {
        AppOpsManager ops = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(11 /* OP_POST_NOTIFICATION */, RuntimeEnvironment.getApplication().getApplicationInfo().uid,
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
        HomeScreens.openHome();
        // Each openHome is a new launch: the first prompt's negative button reads 取消, and after
        // one refusal is counted the next reads 不再提示.
        refusePrompt("取消");
        HomeScreens.openHome();
        refusePrompt("不再提示");
        assertEquals(2, (int) DataCache.getInstance(RuntimeEnvironment.getApplication()).get("notification_times", 0));
        HomeScreens.openHome();
        // Three seconds of looper time give a timed prompt the chance to appear before checking
        // that none did.
        shadowOf(Looper.getMainLooper()).idleFor(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void refusePrompt(String label) throws Exception {
        AppTestSupport.waitFor("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(label, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the shadow's latest dialog keeps the next wait from finding this prompt, which
        // is already handled.
        ShadowAlertDialog.reset();
    }

    private static void touch(View view) {
        // Down and up share one timestamp and the point (5, 5), a minimal tap that goes through
        // the view's touch handling and not only its click listener.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
