/*
 * Tests buying a member card: the year and month options, the login rules before payment, and
 * binding a phone by SMS code for a user who has none. Each test builds the screen through open(),
 * which keeps the ActivityController so tearDown can take the screen through pause, stop and
 * destroy. Payment itself is not run. The tests stop at the intent started for
 * PayedNewOrderActivity and check its price and type extras.
 */
package com.melredor.tonglehui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.order.PayedNewOrderActivity;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Buying a member card: month or year, for a signed-in user with a phone. */
@RunWith(RobolectricTestRunner.class)
public class MemberShopActivityTest {
    @Rule
    public final AppSession app = new AppSession();
    /**
     * Stays null when a test never opened the screen, and tearDown skips it then.
     */
    private ActivityController<MemberShopActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Ends each test with the activity destroyed instead of left resumed.
            controller.pause().stop().destroy();
        }
    }

    private MemberShopActivity open() {
        controller = Robolectric.buildActivity(MemberShopActivity.class).setup();
        return controller.get();
    }

    /**
     * Fills the dialog's et_msg field and confirms it; the idle runs the work posted by the click,
     * such as opening the next dialog.
     */
    private static void typeAndConfirm(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.et_msg)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theYearCardIsPaidOnThePaymentPage() throws Exception {
        AppTestSupport.signIn("13800000001");
        MemberShopActivity shop = open();
        // Choosing the year card changes the pay button's label to its price.
        AppTestSupport.click(shop.findViewById(R.id.rl_year_card));
        assertEquals("确认支付￥99", ((Button) shop.findViewById(R.id.btn_confirm_pay)).getText().toString());
        AppTestSupport.click(shop.findViewById(R.id.btn_confirm_pay));
        // peek leaves the intent in place so that follow can take it below.
        Intent pay = shadowOf(shop).peekNextStartedActivity();
        assertEquals(PayedNewOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("99", pay.getStringExtra("preferentialPrice"));
        assertEquals("168", pay.getStringExtra("originalPrice"));
        // The year card is sent as type "2", at 99 instead of 168.
        assertEquals("2", pay.getStringExtra("type"));
        AppTestSupport.follow(shop, PayedNewOrderActivity.class);
    }

    @Test
    public void buyingNeedsAUserLoginAndNoBusinessAccount() throws Exception {
        MemberShopActivity shop = open();
        // With no login, paying opens LoginActivity instead.
        AppTestSupport.click(shop.findViewById(R.id.btn_confirm_pay));
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        // A business login on the same screen is refused.
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        AppTestSupport.click(shop.findViewById(R.id.btn_confirm_pay));
        // The earlier intent was already taken, so null means this click started nothing.
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void aUserWithoutAPhoneBindsOneBySmsCodeThenBuysTheMonthCard() throws Exception {
        // A third-party sign-in carries no phone number.
        AppTestSupport.signInThird("sina", "s-9", "微博用户");
        final MemberShopActivity shop = open();
        AppTestSupport.click(shop.findViewById(R.id.btn_confirm_pay));
        // For such a user, the pay click opens the phone binding dialog instead of paying.
        AlertDialog phoneDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("绑定手机", shadowOf(phoneDialog).getTitle().toString());
        // Confirming the number sends a code and opens a second dialog that asks for it.
        typeAndConfirm(phoneDialog, "15800000009");
        typeAndConfirm(ShadowAlertDialog.getLatestAlertDialog(), AppTestSupport.smsCode("15800000009"));
        // The bind ends when the cached login under LOGIN_PATH contains the number, so the next
        // pay click finds a phone.
        AppTestSupport.waitFor("the bound phone in the login", () ->
                ((String) DataCache.getInstance(shop).get(Constants.LOGIN_PATH, "")).contains("15800000009"));

        AppTestSupport.click(shop.findViewById(R.id.btn_confirm_pay));
        Intent pay = shadowOf(shop).getNextStartedActivity();
        assertEquals(PayedNewOrderActivity.class.getName(), pay.getComponent().getClassName());
        // With no card chosen, the month card applies: 20, sent as type "1".
        assertEquals("20", pay.getStringExtra("preferentialPrice"));
        assertEquals("1", pay.getStringExtra("type"));
    }
}
