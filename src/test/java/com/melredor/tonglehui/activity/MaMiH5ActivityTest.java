/*
 * Tests MaMiH5Activity, a WebView screen opened with a campaign address ending in 9.98. The
 * WebView client checks cover two behaviours. Once the page finishes, the client loads a
 * javascript: URL carrying the signed-in user's id. A link to another host goes out as an
 * ACTION_VIEW intent, while a link on the campaign's own server loads in place. Bridge calls reuse
 * H5ActivityTest.fromPage, so they run off the main thread as real page calls do. The ordering
 * tests step through sign-in states: no login leads to LoginActivity, a business login starts
 * nothing, and a third-party login must bind a phone by dialog and SMS code before toCreateOrder
 * opens PayedNewOrderActivity with the price extras.
 */
package com.melredor.tonglehui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.order.PayedNewOrderActivity;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The campaign page: it tells the page the user, and the page opens the card shop or orders the campaign. */
@RunWith(RobolectricTestRunner.class)
public class MaMiH5ActivityTest {
    @Rule
    public final AppSession app = new AppSession();
    /**
     * Null until open runs; JUnit makes a new instance for each test, so it never carries a page
     * over from an earlier test.
     */
    private ActivityController<MaMiH5Activity> controller;

    @Before
    public void setUp() throws Throwable {
        Constants.MAIN_ACTIVITY_ALIVE = true;
    }

    @After
    public void tearDown() {
        // Skips teardown of the page when the test stopped before open assigned a controller.
        if (controller != null) {
            // Ends the page's lifecycle before the shared flag is cleared for the next test.
            controller.pause().stop().destroy();
        }
        Constants.MAIN_ACTIVITY_ALIVE = false;
    }

    /** Opens the campaign as the four-article block does. */
    private MaMiH5Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaMiH5Activity.class);
        // The last segment of this address, 9.98, is what the payment intent later carries as
        // preferentialPrice.
        intent.putExtra("url", app.server().baseUrl() + "h5/campaign/9.98");
        controller = Robolectric.buildActivity(MaMiH5Activity.class, intent).setup();
        return controller.get();
    }

    private static MaMiH5Activity.JsBridge bridge(MaMiH5Activity page) {
        WebView web = page.findViewById(R.id.web_view);
        // The cast fails if the object registered under "Android" is not this screen's JsBridge.
        return (MaMiH5Activity.JsBridge) shadowOf(web).getJavascriptInterface("Android");
    }

    /**
     * Fills the dialog's et_msg field and presses its positive button, then idles the main looper
     * so whatever the click posted, such as the next dialog, exists before the caller reads it.
     */
    private static void typeAndConfirm(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.et_msg)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tellsTheLoadedPageWhoIsSignedIn() throws Throwable {
        AppTestSupport.signIn("13800000001");
        MaMiH5Activity page = open();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(app.server().baseUrl() + "h5/campaign/9.98", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView runs no page, so the finish callback is invoked by hand; the client
        // then loads the script call with the id of the account signed in above, which is 1 here.
        shadowOf(web).getWebViewClient().onPageFinished(web, app.server().baseUrl() + "h5/campaign/9.98");
        assertEquals("javascript:sendUserId(1)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideTheBridge() throws Throwable {
        AppTestSupport.signIn("13800000001");
        MaMiH5Activity page = open();
        WebView web = page.findViewById(R.id.web_view);
        // Returning true keeps the link out of the WebView, so the last loaded URL is still the
        // campaign and the link leaves as an outside intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page"));
        assertEquals(app.server().baseUrl() + "h5/campaign/9.98", shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://other.example/page", outside.getDataString());
        // A link on the campaign's own server, by contrast, is loaded in the WebView itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, app.server().baseUrl() + "h5/campaign/1");
        assertEquals(app.server().baseUrl() + "h5/campaign/1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePageOpensTheCardShopTabOfTheMainScreen() throws Throwable {
        MaMiH5Activity page = open();
        final MaMiH5Activity.JsBridge bridge = bridge(page);
        H5ActivityTest.fromPage(() -> bridge.toMemberShop());
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen receives the tab to open as an int under MAIN_INDEX_PAGE; the card shop
        // is index 3, and -1 would mean the extra is missing.
        assertEquals(3, next.getIntExtra(Constants.MAIN_INDEX_PAGE, -1));
    }

    @Test
    public void orderingTheCampaignNeedsAUserLogin() throws Throwable {
        MaMiH5Activity page = open();
        final MaMiH5Activity.JsBridge bridge = bridge(page);
        H5ActivityTest.fromPage(() -> bridge.toCreateOrder());
        // With nobody signed in, ordering sends the user to LoginActivity; getNextStartedActivity
        // also removes that intent from the queue.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A business account may not take part.
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        H5ActivityTest.fromPage(() -> bridge.toCreateOrder());
        // Because the login intent was already taken off the queue, null here means the business
        // account's call started nothing new.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void orderingTheCampaignBindsAPhoneFirstThenOpensItsPayment() throws Throwable {
        // A third-party sign-in with no phone yet, which is what triggers the binding dialog.
        AppTestSupport.signInThird("wx", "w-77", "微信妈妈");
        final MaMiH5Activity page = open();
        final MaMiH5Activity.JsBridge bridge = bridge(page);
        H5ActivityTest.fromPage(() -> bridge.toCreateOrder());
        // The latest dialog is the phone prompt, identified by its title.
        AlertDialog phoneDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("绑定手机", shadowOf(phoneDialog).getTitle().toString());
        typeAndConfirm(phoneDialog, "13600000006");
        // The second dialog asks for the SMS code that AppTestSupport.smsCode returns for the
        // number just entered.
        typeAndConfirm(ShadowAlertDialog.getLatestAlertDialog(), AppTestSupport.smsCode("13600000006"));
        // Binding finishes asynchronously, so the test polls the cached login under LOGIN_PATH
        // until it contains the new phone number.
        AppTestSupport.waitFor("the bound phone in the login", () ->
                ((String) DataCache.getInstance(page).get(Constants.LOGIN_PATH, "")).contains("13600000006"));

        // The same bridge call, now with a bound phone, goes on to payment.
        H5ActivityTest.fromPage(() -> bridge.toCreateOrder());
        // peek leaves the intent in the queue, so the follow step below can still use it.
        Intent pay = shadowOf(page).peekNextStartedActivity();
        assertEquals(PayedNewOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9.98", pay.getStringExtra("preferentialPrice"));
        // Besides the price from the address, the payment screen receives originalPrice "1" and
        // type "3" as strings.
        assertEquals("1", pay.getStringExtra("originalPrice"));
        assertEquals("3", pay.getStringExtra("type"));
        AppTestSupport.follow(page, PayedNewOrderActivity.class);
    }
}
