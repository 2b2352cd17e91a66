/*
 * Drives the phone-and-password login screen under Robolectric, with the AppSession rule supplying
 * the app's session. Each test fills the two fields through logInWith and presses login. It then
 * checks three outcomes together: whether the screen finishes, what login JSON is cached, and
 * whether bus event type 6 was posted. Backend answers arrive later, so those checks wait on a
 * condition. Local input checks answer at once, so they are asserted straight after the click.
 */
package com.melredor.tonglehui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.AppGlobals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    /**
     * Sets both fields and clicks login without waiting, so each caller decides whether to wait
     * for a backend answer or assert a toast that appears at once.
     */
    private static void logInWith(AccountLoginActivity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        AppTestSupport.click(screen.findViewById(R.id.btn_login));
    }

    @Test
    public void phoneAndPasswordLogInAndCloseTheLoginScreen() throws Exception {
        // The test enters through LoginActivity instead of opening AccountLoginActivity directly,
        // so it can also check that the login screen underneath is closed.
        LoginActivity login = AppTestSupport.open(LoginActivity.class);
        AppTestSupport.click(login.findViewById(R.id.tv_account_login));
        final AccountLoginActivity account = AppTestSupport.follow(login, AccountLoginActivity.class);
        logInWith(account, "13900000002", "abc12345");
        AppTestSupport.waitFor("the login", account::isFinishing);
        // The cache holds the login as JSON, and parsing it with the app's own Gson checks the
        // stored consumer id and name, here user 2.
        PhoneLoginBean cached = AppGlobals.getGson().fromJson(AppTestSupport.cachedLogin(), PhoneLoginBean.class);
        assertEquals("2", cached.getConsumer_info().getId());
        assertEquals("乐乐爸爸", cached.getConsumer_info().getName());
        assertTrue(app.busTypes().contains(6));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordOrAnUnknownPhoneIsRefusedWithTheBackendsMessage() throws Exception {
        AccountLoginActivity account = AppTestSupport.open(AccountLoginActivity.class);
        logInWith(account, "13900000002", "abc1234");
        // Waiting for the first refusal before typing again keeps the two attempts apart, because
        // both waits read only the latest toast.
        AppTestSupport.waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logInWith(account, "13700000009", "abc12345");
        AppTestSupport.waitFor("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account.isFinishing());
        assertEquals("", AppTestSupport.cachedLogin());
        assertFalse(app.busTypes().contains(6));
    }

    @Test
    public void anEmptyFieldOrAMalformedPhoneSendsNothing() {
        AccountLoginActivity account = AppTestSupport.open(AccountLoginActivity.class);
        logInWith(account, "13900000002", "");
        assertEquals("账号和密码不能为空!", ShadowToast.getTextOfLatestToast());
        // Ten digits starting with 2 counts as a malformed phone, so this is refused locally, like
        // the empty password above.
        logInWith(account, "2390000000", "abc12345");
        assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        // Draining the main looper lets any queued toast appear. A count of exactly 2 shows that
        // neither attempt produced a third message from a request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
