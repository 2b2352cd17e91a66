/*
 * Tests two WebView screens. ScriptRecordingWebView applies to every test in the class through
 * @Config; it appends each evaluateJavascript script to a static list and then defers to the
 * normal shadow. That lets the sample page test inspect every script run, not only the last. The
 * rules screen loads a fixed remote page and keeps the first title it is given. The sample screen
 * loads a bundled asset and, once finished, runs a fill script and then a detail call, in that
 * order.
 */
package com.melredor.tonglehui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.R;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The rules page (a remote page titled by itself) and the sample event page on the asset page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RulePagesTest.ScriptRecordingWebView.class)
public class RulePagesTest {
    @Rule
    public final AppSession app = new AppSession();

    /** A WebView that keeps every script the screen runs in it, not only the last. */
    @Implements(WebView.class)
    public static class ScriptRecordingWebView extends ShadowWebView {
        /**
         * Static and shared by all WebViews and tests, and the shadow never clears it, so a test
         * that counts scripts must clear it first.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps the stock shadow's own handling of the script.
            super.evaluateJavascript(script, callback);
        }
    }

    @Test
    public void theRulesPageLoadsTheRulesAndTakesThePageTitleOnce() {
        ActivityRuleActivity page = Robolectric.buildActivity(ActivityRuleActivity.class).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://qn.example/activity/faxian5.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.ll_loading).getVisibility());
        // Two titles arrive in turn; the screen keeps the first and ignores the file-name-like
        // second.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "现金券使用规则");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "faxian5.html");
        assertEquals("现金券使用规则", page.titleView.getText().toString());
    }

    @Test
    public void theSampleEventPageFillsTheAssetPageWithItsSampleDetail() throws Exception {
        ScriptRecordingWebView.scripts.clear();
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("活动规则", page.titleView.getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/html/activity_detail.html", shadowOf(web).getLastLoadedUrl());

        // The shadow runs no page, so the finish callback that triggers the two scripts is invoked
        // by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        List<String> scripts = ScriptRecordingWebView.scripts;
        assertEquals(2, scripts.size());
        String fill = scripts.get(0);
        // The argument must be a single double-quoted literal; wrapping it in brackets below makes
        // a one-element JSON array, so JSONArray undoes the escaped quotes inside the markup.
        assertTrue(fill, fill.startsWith("javascript:fillActivityDetail(\"") && fill.endsWith("\")"));
        // The markup goes to the page as one script string.
        String markup = new JSONArray("[" + fill.substring("javascript:fillActivityDetail(".length(), fill.length() - 1) + "]").getString(0);
        assertTrue(markup, markup.startsWith("<section class=\"article135\"") && markup.contains("活动一：试骑体验"));
        // The detail call comes second, after the markup has been filled in.
        assertEquals("javascript:getActivitydetail(54)", scripts.get(1));
    }
}
