/*
 * Tests RegisterActivity, which checks an SMS code and then creates an account from a phone and
 * password. The register helper runs the whole form: phone, code request, the code read back,
 * password, then the register button. A successful registration closes the register and login
 * screens, caches the new consumer, and posts bus event type 6. Refusals leave the cache empty.
 * The first test clears the cache and logs in again to show the account was stored.
 */
package com.melredor.tonglehui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.DataCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    private static void type(RegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the form with the SMS code the phone got and presses register. */
    private static void register(final RegisterActivity screen, String phone, String password) throws Exception {
        // The code button must be pressed before smsCode can return the code sent to this phone.
        type(screen, R.id.et_phone, phone);
        AppTestSupport.click(screen.findViewById(R.id.btn_verification));
        type(screen, R.id.et_verification, AppTestSupport.smsCode(phone));
        type(screen, R.id.et_password, password);
        AppTestSupport.click(screen.findViewById(R.id.btn_register));
    }

    @Test
    public void aNewPhoneRegistersAndItsPasswordLogsInLater() throws Exception {
        LoginActivity login = AppTestSupport.open(LoginActivity.class);
        AppTestSupport.click(login.findViewById(R.id.tv_register));
        final RegisterActivity screen = AppTestSupport.follow(login, RegisterActivity.class);
        // 13700000003 is not yet registered, so this registration succeeds.
        register(screen, "13700000003", "pw123456");
        AppTestSupport.waitFor("the registration", screen::isFinishing);
        // Registering from the login screen closes the login screen as well.
        assertTrue(login.isFinishing());
        assertTrue(app.busTypes().contains(6));
        PhoneLoginBean registered = AppGlobals.getGson().fromJson(AppTestSupport.cachedLogin(), PhoneLoginBean.class);
        assertEquals("13700000003", registered.getConsumer_info().getPhone_number());

        // Clearing the cache removes the stored login, so the next logIn must go to the backend
        // with the new password.
        DataCache.getInstance(RuntimeEnvironment.getApplication()).clear();
        AppTestSupport.logIn("13700000003", "pw123456");
        PhoneLoginBean again = AppGlobals.getGson().fromJson(AppTestSupport.cachedLogin(), PhoneLoginBean.class);
        // Matching ids show that the login reached the account that was just registered.
        assertEquals(registered.getConsumer_info().getId(), again.getConsumer_info().getId());
    }

    @Test
    public void aRegisteredPhoneIsRefused() throws Exception {
        RegisterActivity screen = AppTestSupport.open(RegisterActivity.class);
        // 13800000001 is already registered, so the backend refuses it after the SMS step.
        register(screen, "13800000001", "pw123456");
        AppTestSupport.waitFor("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("", AppTestSupport.cachedLogin());
    }

    @Test
    public void aWrongSmsCodeRegistersNobody() throws Exception {
        final RegisterActivity screen = AppTestSupport.open(RegisterActivity.class);
        type(screen, R.id.et_phone, "13700000004");
        AppTestSupport.click(screen.findViewById(R.id.btn_verification));
        String code = AppTestSupport.smsCode("13700000004");
        // Picks a code sure to differ from the real one: 1111 if the real code is 0000, otherwise
        // 0000.
        type(screen, R.id.et_verification, code.equals("0000") ? "1111" : "0000");
        type(screen, R.id.et_password, "pw123456");
        // The register click is wrapped in afterSmsAnswer and the looper drained, so the failed
        // SMS answer is handled before the asserts.
        AppTestSupport.afterSmsAnswer(() -> AppTestSupport.click(screen.findViewById(R.id.btn_register)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals("", AppTestSupport.cachedLogin());
    }

    @Test
    public void anEmptyPhoneCodeOrPasswordIsRefused() throws Exception {
        final RegisterActivity screen = AppTestSupport.open(RegisterActivity.class);
        // With an empty form, the code button reports the missing phone and the register button
        // reports the missing code, both at once.
        AppTestSupport.click(screen.findViewById(R.id.btn_verification));
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        AppTestSupport.click(screen.findViewById(R.id.btn_register));
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        // A right code with no password: the SMS check passes, then registration stops.
        type(screen, R.id.et_phone, "13700000005");
        AppTestSupport.click(screen.findViewById(R.id.btn_verification));
        type(screen, R.id.et_verification, AppTestSupport.smsCode("13700000005"));
        AppTestSupport.afterSmsAnswer(() -> AppTestSupport.click(screen.findViewById(R.id.btn_register)));
        // This refusal comes only after the SMS answer, so the test waits for it.
        AppTestSupport.waitFor("the refusal", () -> "账号或密码为空！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppTestSupport.cachedLogin());
    }

    @Test
    public void theFirstTapOnShowRevealsThePassword() throws Exception {
        RegisterActivity screen = AppTestSupport.open(RegisterActivity.class);
        type(screen, R.id.et_password, "pw123456");
        // HideReturnsTransformationMethod leaves the password readable, so the first tap on cb_see
        // reveals it.
        AppTestSupport.click(screen.findViewById(R.id.cb_see));
        assertTrue(((EditText) screen.findViewById(R.id.et_password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }
}
