/*
 * Covers LoginNewActivity's modes: consumer login by SMS code or password, business login by
 * email, and QQ sign-in. It also covers the forgot-password link and Login2Activity's layout.
 * setUp opens a fresh screen before each test, and the type and click helpers act on that screen.
 * Mode switches (tv_account_login, rb_buss) change which fields are visible, and the tests assert
 * that before typing. Successes end with the screen finishing, a cached login, and bus event type
 * 6 for users or 14 for businesses.
 */
package com.melredor.tonglehui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LoginNewActivity (user by SMS code or password, business, third party) and Login2Activity. */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {
    /**
     * System property key that gives the QQ account's fields, in the same key=value format as the
     * WeChat key in LoginActivityTest.
     */
    private static final String QQ = UMShareAPI.ACCOUNT_PROPERTY_PREFIX + "QQ";
    @Rule
    public final AppSession app = new AppSession();
    /**
     * Reassigned by setUp before every test, so no state carries over between tests.
     */
    private LoginNewActivity screen;

    @Before
    public void setUp() throws Exception {
        screen = AppTestSupport.open(LoginNewActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        AppTestSupport.click(screen.findViewById(id));
    }

    /**
     * Returns the stored login JSON, or an empty string when nothing is stored.
     */
    private static String cached() {
        return DataCache.getInstance(RuntimeEnvironment.getApplication()).get(Constants.LOGIN_PATH, "");
    }

    private static PhoneLoginBean.ConsumerInfoBean cachedUser() {
        return AppGlobals.getGson().fromJson(cached(), PhoneLoginBean.class).getConsumer_info();
    }

    @Test
    public void aUserLogsInWithAnSmsCode() throws Exception {
        type(R.id.et_name, "13900000002");
        // tv_get_token requests the SMS code that smsCode reads back on the next line.
        click(R.id.tv_get_token);
        type(R.id.et_token, AppTestSupport.smsCode("13900000002"));
        click(R.id.btn_login);
        AppTestSupport.waitFor("the login", screen::isFinishing);
        assertEquals("2", cachedUser().getId());
        assertTrue(app.busTypes().contains(6));
    }

    @Test
    public void aUserLogsInWithAPassword() throws Exception {
        // Password mode swaps the visible field: et_user_password shows and et_token becomes
        // INVISIBLE.
        click(R.id.tv_account_login);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.et_user_password).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.et_token).getVisibility());
        // Phone 13800000001 with password 123456 is user 1, so the cached id must be 1.
        type(R.id.et_name, "13800000001");
        type(R.id.et_user_password, "123456");
        click(R.id.btn_login);
        AppTestSupport.waitFor("the login", screen::isFinishing);
        assertEquals("1", cachedUser().getId());
        assertTrue(app.busTypes().contains(6));
    }

    @Test
    public void aBusinessLogsInWithItsEmailAndPassword() throws Exception {
        // Business mode shows the email field and removes the QQ button with GONE.
        click(R.id.rb_buss);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.et_buss_name).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_qq).getVisibility());
        assertFalse(AppTestSupport.visibleTexts(screen.findViewById(android.R.id.content)).contains("QQ")); // nor its label
        type(R.id.et_buss_name, "shop2@example.com");
        type(R.id.et_password, "shop2");
        click(R.id.btn_login);
        AppTestSupport.waitFor("the business login", screen::isFinishing);
        // The cached value is read inline and cast to String before parsing as a business login.
        BusinessLoginBean cached = AppGlobals.getGson().fromJson(
                (String) DataCache.getInstance(RuntimeEnvironment.getApplication()).get(Constants.LOGIN_PATH, ""),
                BusinessLoginBean.class);
        assertEquals("2", cached.getBusinessInfo().getId());
        assertTrue(app.busTypes().contains(14));
    }

    @Test
    public void aQqAccountLogsIn() throws Exception {
        // The property is set before the click, so the sign-in receives this uid and name.
        System.setProperty(QQ, "uid=qq-42,name=QQ爸爸,gender=男,iconurl=");
        click(R.id.iv_qq);
        AppTestSupport.waitFor("the QQ login", screen::isFinishing);
        assertEquals("QQ爸爸", cachedUser().getName());
        assertTrue(app.busTypes().contains(6));
    }

    @Test
    public void wrongOrMissingInputLogsNobodyIn() throws Exception {
        // With every field empty, the login button reports the missing code first.
        click(R.id.btn_login);
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_get_token);
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        type(R.id.et_name, "13900000002");
        click(R.id.tv_get_token);
        String code = AppTestSupport.smsCode("13900000002");
        // Picks a code sure to differ from the real one, so the SMS check fails.
        type(R.id.et_token, code.equals("0000") ? "1111" : "0000");
        AppTestSupport.afterSmsAnswer(() -> click(R.id.btn_login));
        shadowOf(Looper.getMainLooper()).idle();

        // Switches to password mode with et_name still holding 13900000002, so 654321 is a wrong
        // password for that phone.
        click(R.id.tv_account_login);
        type(R.id.et_user_password, "654321");
        click(R.id.btn_login);
        AppTestSupport.waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        click(R.id.rb_buss);
        // shop2 is neither a phone nor an email, so it is refused locally and the toast is checked
        // without waiting.
        type(R.id.et_buss_name, "shop2");
        type(R.id.et_password, "shop2");
        click(R.id.btn_login);
        assertEquals("手机号或邮箱格式不正确!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("", cached());
        // After every failed attempt above, no login is cached and neither event type was posted.
        assertFalse(app.busTypes().contains(6) || app.busTypes().contains(14));
    }

    @Test
    public void forgotPasswordOpensFindPwd() {
        click(R.id.tv_forget_psw);
        // follow checks that the tap started FindPwdActivity.
        AppTestSupport.follow(screen, FindPwdActivity.class);
    }

    @Test
    public void login2InflatesItsLayout() {
        Login2Activity login2 = AppTestSupport.open(Login2Activity.class);
        // It never leaves the base screen's loading state, so its layout is held but not shown.
        ViewGroup content = (ViewGroup) ((ViewGroup) login2.findViewById(R.id.fl_content)).getChildAt(0);
        assertEquals("登录", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("请使用手机号登录", ((TextView) content.getChildAt(1)).getText().toString());
    }
}
