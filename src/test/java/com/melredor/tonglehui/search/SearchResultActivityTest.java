/*
 * Checks SearchResultActivity's empty and error states, reached by typing words on SearchActivity
 * and pressing confirm. confirm() performs those steps and follows the results screen it starts.
 * setUp opens home first, as the search tests do. The error test stops the session rule's server
 * after the search screen is built, so the results screen's request fails.
 */
package com.melredor.tonglehui.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.SearchActivity;
import com.melredor.tonglehui.activity.SearchResultActivity;
import com.melredor.tonglehui.home.HomeScreens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The results screen's own states, reached from the search screen's confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class SearchResultActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    @Before
    public void setUp() throws Exception {
        HomeScreens.openHome();
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() throws Exception {
        // No business matches 没有这家, so the screen shows ll_no_data with the 暂无搜索结果 text instead of
        // a list.
        final SearchResultActivity results = confirm("没有这家");
        AppTestSupport.waitFor("the empty state", () -> results.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无搜索结果", ((TextView) results.findViewById(R.id.tv_no_tips)).getText().toString());
    }

    @Test
    public void aFailedSearchShowsTheErrorState() throws Exception {
        // No wait for hot tags here: the server is stopped right after, and only the results
        // screen's request is under test.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        app.server().stop();
        ((EditText) search.findViewById(R.id.et_search)).setText("少儿");
        AppTestSupport.click(search.findViewById(R.id.tv_confirm));
        final SearchResultActivity results = AppTestSupport.follow(search, SearchResultActivity.class);
        AppTestSupport.waitFor("the error state", () -> results.findViewById(R.id.ll_error_refresh).getVisibility() == View.VISIBLE);
    }

    private static SearchResultActivity confirm(String words) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(words);
        AppTestSupport.click(search.findViewById(R.id.tv_confirm));
        return AppTestSupport.follow(search, SearchResultActivity.class);
    }
}
