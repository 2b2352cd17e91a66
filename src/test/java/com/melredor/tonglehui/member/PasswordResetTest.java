/*
 * Tests the password-reset flow: FindPwdActivity checks the phone by SMS code, then NewPwdActivity
 * sets the new password. The full path goes from LoginActivity through both screens to
 * AccountLoginActivity, then logs in with the new password to show the change was stored.
 * newPwdFor opens NewPwdActivity directly with a phone extra, so its checks can run without the
 * SMS step. One test reaches into FindPwdActivity's private SMS handler by reflection to feed it a
 * failure.
 */
package com.melredor.tonglehui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.util.Constants;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** FindPwdActivity (the SMS check) and NewPwdActivity (the new password). */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    @Rule
    public final AppSession app = new AppSession();

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * NewPwdActivity reads the phone from the Constants.PHONE_KEY extra, so the screen is opened
     * with that intent and not a bare one.
     */
    private static NewPwdActivity newPwdFor(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPwdActivity.class);
        intent.putExtra(Constants.PHONE_KEY, phone);
        return AppTestSupport.open(NewPwdActivity.class, intent);
    }

    @Test
    public void aVerifiedPhoneSetsANewPasswordThatTheNextLoginUses() throws Exception {
        LoginActivity login = AppTestSupport.open(LoginActivity.class);
        // tv_pwd_login on the login screen leads to FindPwdActivity.
        AppTestSupport.click(login.findViewById(R.id.tv_pwd_login));
        final FindPwdActivity find = AppTestSupport.follow(login, FindPwdActivity.class);
        type(find, R.id.et_phone, "13800000001");
        AppTestSupport.click(find.findViewById(R.id.btn_verification));
        type(find, R.id.et_verification, AppTestSupport.smsCode("13800000001"));
        // The verify click is wrapped in afterSmsAnswer and the looper drained before the test
        // looks for the next screen.
        AppTestSupport.afterSmsAnswer(() -> AppTestSupport.click(find.findViewById(R.id.btn_verify_phone)));
        shadowOf(Looper.getMainLooper()).idle();
        final NewPwdActivity newPwd = AppTestSupport.follow(find, NewPwdActivity.class);
        // The verified phone must travel to the new-password screen as the PHONE_KEY extra.
        assertEquals("13800000001", newPwd.getIntent().getStringExtra(Constants.PHONE_KEY));

        type(newPwd, R.id.et_password, "new654321");
        AppTestSupport.click(newPwd.findViewById(R.id.btn_confirm));
        AppTestSupport.waitFor("the change", newPwd::isFinishing);
        // A successful change closes the SMS-check screen too, not only the new-password screen.
        assertTrue(find.isFinishing());
        // After the change the flow opens the account login screen, where the new password is used
        // straight away.
        final AccountLoginActivity account = AppTestSupport.follow(newPwd, AccountLoginActivity.class);
        ((EditText) account.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) account.findViewById(R.id.et_password)).setText("new654321");
        AppTestSupport.click(account.findViewById(R.id.btn_login));
        AppTestSupport.waitFor("the login with the new password", account::isFinishing);
        // A cached login containing the phone shows that the new password was accepted.
        assertTrue(AppTestSupport.cachedLogin().contains("13800000001"));
    }

    @Test
    public void aWrongSmsCodeOpensNoNewPasswordScreen() throws Exception {
        final FindPwdActivity find = AppTestSupport.open(FindPwdActivity.class);
        type(find, R.id.et_phone, "13800000001");
        AppTestSupport.click(find.findViewById(R.id.btn_verification));
        String code = AppTestSupport.smsCode("13800000001");
        type(find, R.id.et_verification, code.equals("0000") ? "1111" : "0000");
        AppTestSupport.afterSmsAnswer(() -> AppTestSupport.click(find.findViewById(R.id.btn_verify_phone)));
        shadowOf(Looper.getMainLooper()).idle();
        // With a wrong code, FindPwdActivity starts no activity at all.
        assertNull(shadowOf(find).getNextStartedActivity());
    }

    @Test
    public void anEmptyPhoneCodeOrPasswordOrAnUnknownPhoneIsRefused() throws Exception {
        FindPwdActivity find = AppTestSupport.open(FindPwdActivity.class);
        AppTestSupport.click(find.findViewById(R.id.btn_verification));
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        // The verify button with no code typed is refused before any SMS check.
        AppTestSupport.click(find.findViewById(R.id.btn_verify_phone));
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());

        NewPwdActivity newPwd = newPwdFor("13800000001");
        AppTestSupport.click(newPwd.findViewById(R.id.btn_confirm));
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());

        // 13700000009 is a phone with no account, so the change is refused, the screen stays open
        // and nothing new is started.
        NewPwdActivity unknown = newPwdFor("13700000009");
        type(unknown, R.id.et_password, "new654321");
        AppTestSupport.click(unknown.findViewById(R.id.btn_confirm));
        AppTestSupport.waitFor("the refusal", () -> "修改密码失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void anSmsFailureWhoseMessageIsNotJsonShowsTheCheckPrompt() throws Exception {
        FindPwdActivity find = AppTestSupport.open(FindPwdActivity.class);
        // Reads the private field smsEventHandler by name, so renaming that field breaks this
        // test.
        Field handler = FindPwdActivity.class.getDeclaredField("smsEventHandler");
        handler.setAccessible(true);
        // What the SMS SDK reports when the network is down: a Throwable with a plain message.
        ((EventHandler) handler.get(find)).afterEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, 0, new Throwable("network unreachable"));
        // The handler's toast is posted to the main thread, so the looper is drained before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查手机号或者验证码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstTapOnShowRevealsTheNewPassword() throws Exception {
        NewPwdActivity newPwd = newPwdFor("13800000001");
        type(newPwd, R.id.et_password, "new654321");
        AppTestSupport.click(newPwd.findViewById(R.id.cb_see));
        // HideReturnsTransformationMethod shows the password text in plain form, so one tap on
        // cb_see has switched the field to visible.
        assertTrue(((EditText) newPwd.findViewById(R.id.et_password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }
}
