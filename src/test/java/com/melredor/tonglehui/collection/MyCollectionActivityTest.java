/*
 * Fills the favourites through the toggle button on DetailActivity, then opens
 * MyCollectionActivity to check what it lists. Favourites carry over from one activity to the next
 * within a test, so the order of toggleOnDetail calls builds the expected list: each call flips
 * one business. The second test also stops the AppSession server to reach the error state.
 */
package com.melredor.tonglehui.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.util.List;

/** My favourites (MyCollectionActivity): the businesses collected on their detail pages. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    /** Presses 收藏 on the business's detail page once it has loaded. */
    private static void toggleOnDetail(String businessId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("business_id", businessId);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Waits both for the no-data tip to be hidden and for the comment section label, so the
        // button is only clicked on a loaded business.
        AppTestSupport.waitFor("the business", () -> detail.findViewById(R.id.ll_no_data).getVisibility() != View.VISIBLE
                && AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("网友评论"));
        // performClick returns true only if a click listener ran, so the assert fails when the
        // button is not wired.
        assertTrue(detail.findViewById(R.id.tv_collection).performClick());
        // Runs the work the click posted before the next activity is built.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As MeFragment's 我的收藏 opens it. */
    private static MyCollectionActivity openCollection() {
        return Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
    }

    @Test
    public void listsTheCollectedBusinessesLastFirst_eachOpensItsDetail() throws Exception {
        toggleOnDetail("1");
        toggleOnDetail("4");
        toggleOnDetail("6");
        // After these four toggles businesses 4 and 6 remain collected. Listed last first, 6 is
        // row 0 and 4 is row 1, which is why the click on row 1 below expects business_id 4.
        toggleOnDetail("1"); // un-collected again
        MyCollectionActivity collection = openCollection();
        final RecyclerView rows = collection.findViewById(R.id.rv_data);
        // getChildCount counts laid-out rows, so 2 means both favourites are on screen, not only
        // in the adapter.
        AppTestSupport.waitFor("the favourites", () -> rows.getChildCount() == 2);
        List<String> texts = AppTestSupport.visibleTexts(rows);
        assertTrue(texts.toString(), texts.indexOf("乐音琴行") < texts.indexOf("浪花少儿游泳(国贸店)"));
        // The business collected and then un-collected, id 1, must not appear.
        assertTrue(!texts.contains("小画家美术(朝阳大悦城店)"));
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(collection).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("business_id"));
    }

    @Test
    public void nothingCollectedShowsTheTip_aFailedRequestTheError() throws Exception {
        final MyCollectionActivity empty = openCollection();
        AppTestSupport.waitFor("the no-data tip", () -> empty.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无收藏!", ((TextView) empty.findViewById(R.id.tv_no_tips)).getText().toString());

        // One id is collected first, so this second screen has something to load, and with the
        // server stopped that load fails.
        toggleOnDetail("1");
        app.server().stop();
        final MyCollectionActivity failed = openCollection();
        AppTestSupport.waitFor("the error view", () -> failed.findViewById(R.id.ll_error_refresh).getVisibility() == View.VISIBLE);
    }
}
