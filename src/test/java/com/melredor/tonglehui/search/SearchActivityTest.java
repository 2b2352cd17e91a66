/*
 * Tests the search screen against the session rule's server, with the DeviceGeocoder shadow
 * installed and HomeScreens.openHome run before each test. openSearch builds SearchActivity and
 * waits for the hot tags. touch sends a down and an up event so the box reacts as to a tap. The
 * tests follow hot tags, live results, a single match that opens its business at once, confirm,
 * the stored history and its clear dialog, and a failed search. Results lead to either
 * SearchResultActivity or DetailActivity with a business_id extra.
 */
package com.melredor.tonglehui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.activity.SearchActivity;
import com.melredor.tonglehui.activity.SearchResultActivity;
import com.melredor.tonglehui.home.HomeScreens;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.view.flow.FlowTagLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Nothing in the app's code starts SearchActivity (its start() is unused): it is opened once the app has located the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class SearchActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    @Before
    public void setUp() throws Exception {
        HomeScreens.openHome();
    }

    @Test
    public void aHotTagSearchesItAndOpensTheResults() throws Exception {
        SearchActivity search = openSearch();
        final FlowTagLayout hot = search.findViewById(R.id.ftl_search_hot);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_hot_layout).getVisibility());
        assertEquals("[小画家美术, 游泳, 英语, 编程]", AppTestSupport.visibleTexts(hot).toString()); // most searched first

        // Tapping the second hot tag, 游泳, fills the box and then starts the results screen.
        // peekNextStartedActivity waits without consuming the intent, which follow then takes.
        AppTestSupport.click(hot.getChildAt(1));
        assertEquals("游泳", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        AppTestSupport.waitFor("the results screen", () -> shadowOf(search).peekNextStartedActivity() != null);
        SearchResultActivity results = AppTestSupport.follow(search, SearchResultActivity.class);
        assertEquals("游泳", results.getIntent().getSerializableExtra("search_content"));
        final RecyclerView list = results.findViewById(R.id.rv_search_result);
        // Three swimming businesses match. The second wait is needed because the adapter count can
        // be set before a holder exists for position 0.
        AppTestSupport.waitFor("the three swimming schools", () -> list.getAdapter().getItemCount() == 3);
        AppTestSupport.waitFor("the rows", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("浪花少儿游泳(国贸店)", AppTestSupport.visibleTexts(list).get(0));

        // The first result, 浪花少儿游泳(国贸店), opens DetailActivity with business_id 4.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("business_id"));
    }

    @Test
    public void typingListsLiveResultsAndAChosenRowIsRememberedAndCounted() throws Exception {
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.et_search);
        // A tap on the box shows fl_search, the live-results panel, before any text is typed.
        touch(box);
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_search).getVisibility());
        box.setText("美术");
        final RecyclerView results = search.findViewById(R.id.rv_search);
        // 美术 matches three businesses in the live list. With more than one match the screen waits
        // for a choice, unlike the single-match test.
        AppTestSupport.waitFor("the art schools", () -> results.getAdapter().getItemCount() == 3
                && results.findViewHolderForAdapterPosition(0) != null);

        // Choosing a live row opens business 1 and records its full name as a history tag on the
        // same screen.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("business_id"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_layout).getVisibility());
        assertEquals("[小画家美术(朝阳大悦城店)]", AppTestSupport.visibleTexts(search.findViewById(R.id.ftl_search_history)).toString());

        // Next time: the history is still there, the history tag opens the business again, and
        // the backend counted the choice among the hot searches.
        final SearchActivity again = openSearch();
        // A second SearchActivity reads the history back, so it outlives the first screen. The hot
        // tags are polled because the counted choice comes back with the hot-search request.
        final FlowTagLayout history = again.findViewById(R.id.ftl_search_history);
        assertEquals("[小画家美术(朝阳大悦城店)]", AppTestSupport.visibleTexts(history).toString());
        AppTestSupport.waitFor("the counted search", () -> AppTestSupport.visibleTexts(
                again.findViewById(R.id.ftl_search_hot)).contains("小画家美术(朝阳大悦城店)"));
        // A business's history tag opens DetailActivity for business 1 directly rather than a
        // results list.
        AppTestSupport.click(history.getChildAt(0));
        assertEquals("1", shadowOf(again).getNextStartedActivity().getStringExtra("business_id"));
    }

    @Test
    public void aSingleMatchOpensItsBusinessAtOnce() throws Exception {
        final SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.et_search);
        touch(box);
        // 编程 matches only business 11, so the screen opens its detail without a tap and hides
        // fl_search.
        box.setText("编程");
        AppTestSupport.waitFor("the detail", () -> shadowOf(search).peekNextStartedActivity() != null);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("business_id"));
        assertEquals(View.GONE, search.findViewById(R.id.fl_search).getVisibility());
    }

    @Test
    public void confirmOpensTheResultsAndRecordsTheWords() throws Exception {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("少儿");
        // Confirm sends the typed words with search_need true and stores 少儿 as history. The list
        // is waited on by one name among the five expected matches.
        AppTestSupport.click(search.findViewById(R.id.tv_confirm));
        SearchResultActivity results = AppTestSupport.follow(search, SearchResultActivity.class);
        assertTrue(results.getIntent().getBooleanExtra("search_need", false));
        final RecyclerView list = results.findViewById(R.id.rv_search_result);
        AppTestSupport.waitFor("the five schools with 少儿 in the name", () -> AppTestSupport.visibleTexts(list).contains("橡果少儿英语"));
        assertEquals("[少儿]", AppTestSupport.visibleTexts(search.findViewById(R.id.ftl_search_history)).toString());

        // A recorded free-text search opens the results again.
        SearchActivity again = openSearch();
        // A free-text history tag reopens SearchResultActivity with the same words as
        // search_content. A business tag opens the detail instead.
        AppTestSupport.click(((FlowTagLayout) again.findViewById(R.id.ftl_search_history)).getChildAt(0));
        assertEquals("少儿", AppTestSupport.follow(again, SearchResultActivity.class).getIntent().getSerializableExtra("search_content"));
    }

    @Test
    public void emptySearchTextIsNotRecorded() throws Exception {
        SearchActivity search = openSearch();
        // With an empty box, confirm still opens the results with "" as search_content. Nothing is
        // added to history, and the history block stays hidden.
        AppTestSupport.click(search.findViewById(R.id.tv_confirm));
        assertEquals("", AppTestSupport.follow(search, SearchResultActivity.class).getIntent().getSerializableExtra("search_content"));
        assertEquals(View.GONE, search.findViewById(R.id.search_history_layout).getVisibility());
        assertTrue(DataCache.getInstance(search).getSearchHistory().isEmpty());
    }

    @Test
    public void clearingTheHistoryAsksFirst() throws Exception {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("少儿");
        AppTestSupport.click(search.findViewById(R.id.tv_confirm));
        View history = search.findViewById(R.id.search_history_layout);
        assertEquals(View.VISIBLE, history.getVisibility());

        AppTestSupport.click(search.findViewById(R.id.tv_clear));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the history in place. Only the confirm button of a
        // second dialog clears both the view and the stored history.
        AppTestSupport.click(ask.findViewById(R.id.tv_cancel_price));
        assertFalse(ask.isShowing());
        assertEquals(View.VISIBLE, history.getVisibility());

        AppTestSupport.click(search.findViewById(R.id.tv_clear));
        ask = ShadowDialog.getLatestDialog();
        assertEquals("确认删除全部历史记录？", AppTestSupport.visibleTexts(ask.findViewById(R.id.tv_content)).get(0));
        AppTestSupport.click(ask.findViewById(R.id.tv_confirm_price));
        assertEquals(View.GONE, history.getVisibility());
        assertTrue(DataCache.getInstance(RuntimeEnvironment.getApplication()).getSearchHistory().isEmpty());
    }

    @Test
    public void aFailedSearchShowsNoResultsAndTheKeyboardSearchWaits() throws Exception {
        final SearchActivity search = openSearch();
        // The server is stopped after the hot tags loaded, so only the live search fails and shows
        // tv_no_search_data. The keyboard's search action then starts nothing and records nothing.
        app.server().stop();
        EditText box = search.findViewById(R.id.et_search);
        touch(box);
        box.setText("美术");
        AppTestSupport.waitFor("the no-results text", () -> search.findViewById(R.id.tv_no_search_data).getVisibility() == View.VISIBLE);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(DataCache.getInstance(search).getSearchHistory().isEmpty());
    }

    private static SearchActivity openSearch() throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The hot tags come from the server, so a non-empty FlowTagLayout means the screen
        // finished its first load.
        AppTestSupport.waitFor("the hot searches", () -> ((FlowTagLayout) search.findViewById(R.id.ftl_search_hot)).getChildCount() > 0);
        return search;
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp at (5,5), making a click-length touch. Both events are
        // dispatched straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
