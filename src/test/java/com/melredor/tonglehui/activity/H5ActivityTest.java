/*
 * Exercises H5Activity under Robolectric. Each test builds the activity with a "url" extra, reads
 * the WebView shadow to see what was loaded, and calls the JavaScript interface registered as
 * "Android" the way page script would. Bridge calls go through fromPage, which runs them on a
 * separate thread, rethrows any failure on the test thread, then drains the main looper so work
 * posted to the UI thread has run before the assertions. Constants.MAIN_ACTIVITY_ALIVE is shared
 * static state: setUp sets it, tearDown clears it, and the closing test clears it halfway to reach
 * the other branch.
 */
package com.melredor.tonglehui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.message.DistanceActivity;
import com.melredor.tonglehui.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** The generic web page: the address it is given and the page's bridge (loadingAgain, toDistancePage, toFinish). */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    /**
     * The rule's server supplies the base address for every page opened here, and its lifetime is
     * tied to each test.
     */
    @Rule
    public final AppSession app = new AppSession();
    /**
     * Holds the most recently opened page so a test can drive its lifecycle to destruction; each
     * call to open replaces it.
     */
    private ActivityController<H5Activity> controller;

    @Before
    public void setUp() throws Throwable {
        // The main screen is running behind this page unless a test says otherwise.
        Constants.MAIN_ACTIVITY_ALIVE = true;
    }

    @After
    public void tearDown() {
        Constants.MAIN_ACTIVITY_ALIVE = false;
    }

    /**
     * Builds the page from an intent carrying the address under "url" and runs it through setup(),
     * so the WebView has loaded before the caller looks at it.
     */
    private H5Activity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class);
        intent.putExtra("url", url);
        controller = Robolectric.buildActivity(H5Activity.class, intent).setup();
        return controller.get();
    }

    /** Calls the page's bridge as the WebView does: on a thread of its own. What it throws fails the test. */
    static void fromPage(final Runnable call) throws Throwable {
        // A one-slot array lets the lambda hand its failure back, because a local the lambda
        // captures must stay effectively final.
        final Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        }, "JavaBridge");
        bridge.start();
        // join makes the test thread wait for the call to end, so thrown[0] is read only after the
        // bridge thread has finished writing it.
        bridge.join();
        if (thrown[0] != null) {
            // Rethrowing here makes an assertion error or exception raised inside the bridge fail
            // the test, instead of ending quietly on the other thread.
            throw thrown[0];
        }
        // Bridge methods that post to the main thread take effect only when the main looper is
        // idled; without this the asserts would see the page before the posted work ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static H5Activity.JsBridge bridge(H5Activity page) {
        WebView web = page.findViewById(R.id.web_view);
        // The cast fails if the object registered under "Android" is not H5Activity's JsBridge.
        return (H5Activity.JsBridge) shadowOf(web).getJavascriptInterface("Android");
    }

    @Test
    public void loadsItsAddressAndThePageCanLoadItAgain() throws Throwable {
        String url = app.server().baseUrl() + "h5/activity/1";
        H5Activity page = open(url);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, page.toolbar.getVisibility());

        // Loading a different address first means the next assertion can pass only if loadingAgain
        // really loaded the original url again.
        web.loadUrl("about:blank");
        final H5Activity.JsBridge bridge = bridge(page);
        fromPage(() -> bridge.loadingAgain());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkTappedInThePageOpensItsOwnAddress() throws Throwable {
        H5Activity page = open(app.server().baseUrl() + "h5/activity/1");
        WebView web = page.findViewById(R.id.web_view);
        final Uri link = Uri.parse(app.server().baseUrl() + "h5/activity/2");
        WebResourceRequest tap = new WebResourceRequest() {
            public Uri getUrl() { return link; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // A return of true says the client handled the link itself; the last loaded URL then shows
        // it loaded the link in the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap));
        assertEquals(link.toString(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theRedPacketPageHasNoTitleBar() {
        // With the red-packet address the activity hides its toolbar, unlike the plain activity
        // address in the first test.
        H5Activity page = open(app.server().baseUrl() + "h5/red_package.html?userId=1");
        assertEquals(View.GONE, page.toolbar.getVisibility());
    }

    @Test
    public void thePageCanSendTheUserToTheBusinessList() throws Throwable {
        final H5Activity page = open(app.server().baseUrl() + "h5/red_package.html?userId=1");
        final H5Activity.JsBridge bridge = bridge(page);
        fromPage(() -> bridge.toDistancePage());
        // toDistancePage both finishes this page and starts DistanceActivity.
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DistanceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void closingThePageReturnsToTheMainScreenOnlyWhenItIsNotRunning() throws Throwable {
        H5Activity page = open(app.server().baseUrl() + "h5/activity/1");
        final H5Activity.JsBridge bridge = bridge(page);
        fromPage(() -> bridge.toFinish());
        assertTrue(page.isFinishing());
        // Destroying the page gives any start made on finish or destroy a chance to be recorded,
        // so the null check covers the whole closing path.
        controller.pause().stop().destroy();
        assertNull(shadowOf(page).getNextStartedActivity());

        // Opened from a notification, with no main screen behind it.
        Constants.MAIN_ACTIVITY_ALIVE = false;
        page = open(app.server().baseUrl() + "h5/activity/1");
        // The back key takes the closing path; with the flag now false, the destroyed page is
        // expected to have started MainActivity.
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
