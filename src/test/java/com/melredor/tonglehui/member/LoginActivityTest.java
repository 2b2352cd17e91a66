/*
 * Drives LoginActivity for its three ways in: phone plus SMS code, a WeChat sign-in, and a QQ
 * sign-in that fails. The DeviceGeocoder shadow and the location grant let MainActivity open with
 * a fixed position, so the test can reach the login screen from the me tab. SMS codes are read
 * back through AppTestSupport.smsCode after the code button is pressed. Wrong-code answers are
 * driven with afterSmsAnswer and a main-looper drain. Each success is checked by the screen
 * finishing, the cached consumer info, and bus event type 6.
 */
package com.melredor.tonglehui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.AppGlobals;
import com.umeng.socialize.UMShareAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class LoginActivityTest {
    /**
     * The system property key whose value gives the WeChat account's fields as comma-separated
     * key=value pairs, set inside the WeChat test.
     */
    private static final String WECHAT = UMShareAPI.ACCOUNT_PROPERTY_PREFIX + "WEIXIN";
    @Rule
    public final AppSession app = new AppSession();

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Parses the cached login JSON and returns its consumer part. It expects a login to be stored
     * and is not used after a refusal.
     */
    private static PhoneLoginBean.ConsumerInfoBean cachedUser() {
        return AppGlobals.getGson().fromJson(AppTestSupport.cachedLogin(), PhoneLoginBean.class).getConsumer_info();
    }

    @Test
    public void phoneAndSmsCodeLogInFromTheMeTab() throws Exception {
        // MainActivity is opened here, so location access and a fixed Beijing position are set
        // first.
        AppTestSupport.grantLocation();
        AppTestSupport.deviceAt(39.92, 116.46, "北京市");
        MainActivity main = AppTestSupport.open(MainActivity.class);
        // rl_3 is the tab that leads to the login screen when nobody is logged in.
        AppTestSupport.click(main.findViewById(R.id.rl_3));
        final LoginActivity login = AppTestSupport.follow(main, LoginActivity.class);
        type(login, R.id.et_phone, "13800000001");
        AppTestSupport.click(login.findViewById(R.id.btn_verification));
        // The code must be requested for this phone first, then read back and typed in.
        type(login, R.id.et_verification, AppTestSupport.smsCode("13800000001"));
        AppTestSupport.click(login.findViewById(R.id.btn_login));
        AppTestSupport.waitFor("the login", login::isFinishing);
        assertEquals("1", cachedUser().getId());
        assertEquals("童童妈妈", cachedUser().getName());
        assertTrue(app.busTypes().contains(6));
    }

    @Test
    public void aWrongSmsCodeLogsNobodyIn() throws Exception {
        final LoginActivity login = AppTestSupport.open(LoginActivity.class);
        type(login, R.id.et_phone, "13800000001");
        AppTestSupport.click(login.findViewById(R.id.btn_verification));
        String code = AppTestSupport.smsCode("13800000001");
        // Picks a code sure to differ from the real one: if the real code is 0000 it types 1111,
        // otherwise 0000.
        type(login, R.id.et_verification, code.equals("0000") ? "1111" : "0000");
        // The login click is wrapped in afterSmsAnswer, and the looper is drained after it, so the
        // refusal toast is in place before the asserts.
        AppTestSupport.afterSmsAnswer(() -> AppTestSupport.click(login.findViewById(R.id.btn_login)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertEquals("需要校验的验证码错误", ShadowToast.getTextOfLatestToast()); // shown from the SDK's thread
        assertEquals("", AppTestSupport.cachedLogin());
        assertFalse(app.busTypes().contains(6));
    }

    @Test
    public void anEmptyOrMalformedPhoneOrEmptyCodeIsRefused() throws Exception {
        LoginActivity login = AppTestSupport.open(LoginActivity.class);
        AppTestSupport.click(login.findViewById(R.id.btn_verification));
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        // Seven digits is too short for a phone, so the code request is refused with a format
        // error.
        type(login, R.id.et_phone, "1380000");
        AppTestSupport.click(login.findViewById(R.id.btn_verification));
        assertEquals("手机号格式错误！", ShadowToast.getTextOfLatestToast());
        // No SMSSDK log entries means neither refused tap sent a code request.
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        // A valid phone but an empty code field is refused on the login button before any check is
        // made.
        type(login, R.id.et_phone, "13800000001");
        AppTestSupport.click(login.findViewById(R.id.btn_login));
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatSignInLogsInItsAccount() throws Exception {
        System.setProperty(WECHAT, "unionid=wx-union-7,openid=wx-open-7,name=微信妈妈,gender=女,iconurl=");
        final LoginActivity login = AppTestSupport.open(LoginActivity.class);
        AppTestSupport.click(login.findViewById(R.id.iv_wechat));
        AppTestSupport.waitFor("the WeChat login", login::isFinishing);
        assertEquals("微信妈妈", cachedUser().getName());
        assertTrue(app.busTypes().contains(6));
        // The first id is kept so the second sign-in can be compared with it.
        String firstId = cachedUser().getId();
        // The account is stored: signing in again is the same user.
        final LoginActivity again = AppTestSupport.open(LoginActivity.class);
        AppTestSupport.click(again.findViewById(R.id.iv_wechat));
        AppTestSupport.waitFor("the second WeChat login", again::isFinishing);
        assertEquals(firstId, cachedUser().getId());
    }

    @Test
    public void withoutThePlatformAppNobodyIsLoggedIn() throws Exception {
        LoginActivity login = AppTestSupport.open(LoginActivity.class);
        // No QQ account property is set in this test, so the sign-in fails and shows the
        // authorization error.
        AppTestSupport.click(login.findViewById(R.id.iv_qq));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("授权登录失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", AppTestSupport.cachedLogin());
    }
}
