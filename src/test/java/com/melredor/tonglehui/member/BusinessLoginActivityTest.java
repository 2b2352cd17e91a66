/*
 * Drives the business login screen, where the account field takes an email address, and checks the
 * cached business login and bus event type 14. The stored login is read straight from DataCache
 * under Constants.LOGIN_PATH, where an empty string means nothing is stored. A successful login is
 * awaited through isFinishing, and the empty-field refusal is asserted right after the click.
 */
package com.melredor.tonglehui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusinessLoginActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    /**
     * Uses the same field ids as the phone login screen: the email goes into et_phone.
     */
    private static void logInWith(BusinessLoginActivity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        AppTestSupport.click(screen.findViewById(R.id.btn_login));
    }

    /**
     * Falls back to the empty default when no login is stored, which the refusal test compares
     * against.
     */
    private static String cachedBusinessLogin() {
        return DataCache.getInstance(RuntimeEnvironment.getApplication()).get(Constants.LOGIN_PATH, "");
    }

    @Test
    public void aBusinessAccountLogsIn() throws Exception {
        final BusinessLoginActivity screen = AppTestSupport.open(BusinessLoginActivity.class);
        // The account is shop 4, so the cached business info must carry id 4.
        logInWith(screen, "shop4@example.com", "shop4");
        AppTestSupport.waitFor("the business login", screen::isFinishing);
        BusinessLoginBean cached = AppGlobals.getGson().fromJson(cachedBusinessLogin(), BusinessLoginBean.class);
        assertEquals("4", cached.getBusinessInfo().getId());
        assertEquals("浪花少儿游泳(国贸店)", cached.getBusinessInfo().getName());
        assertTrue(app.busTypes().contains(14));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
        BusinessLoginActivity screen = AppTestSupport.open(BusinessLoginActivity.class);
        // An empty password is refused before any request, so this toast needs no wait, unlike the
        // wrong-password refusal below.
        logInWith(screen, "shop4@example.com", "");
        assertEquals("账号和密码不能为空!", ShadowToast.getTextOfLatestToast());
        logInWith(screen, "shop4@example.com", "shop5");
        // shop5 is the wrong password for this account, and the backend's refusal text arrives
        // asynchronously.
        AppTestSupport.waitFor("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("", cachedBusinessLogin());
        assertFalse(app.busTypes().contains(14));
    }
}
