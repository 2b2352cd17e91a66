/*
 * Exercises the scholarship screen WithDrawActivity and its record list for users whose balances
 * come from the session rule's server. open() builds the screen and waits until its balance block
 * is shown, so each test starts from loaded data. text() reads a TextView, and login() reads the
 * cached login JSON under Constants.LOGIN_PATH. Tests cover a confirmed withdrawal, edits saved on
 * back, the rules link, the refusals for an empty account or zero balance, and both screens with
 * no login or no server.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的奖学金: the balance, withdrawing it to Alipay, the referee phone and account, rules and records. */
@RunWith(RobolectricTestRunner.class)
public class WithDrawTest {
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void withdrawingTheBalanceLowersItAndListsTheRecord() throws Exception {
        AppTestSupport.signIn("13800000001");
        final WithDrawActivity screen = open();
        // User 13800000001 starts with 58.50, and the Alipay account shown is the same phone
        // number. The dialog message repeats that account.
        assertEquals("58.50", text(screen, R.id.tv_scholarship));
        assertEquals("13800000001", text(screen, R.id.tv_alipay_account));
        AppTestSupport.click(screen.findViewById(R.id.ll_withdraw));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否提取奖学金到此账户：13800000001", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // Only the positive button sends the withdrawal. The balance text is polled because the
        // answer is asynchronous, and the toast is checked once the balance has dropped.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the withdrawal", () -> "0.00".equals(text(screen, R.id.tv_scholarship)));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

        AppTestSupport.click(screen.findViewById(R.id.tv_withdraw_record));
        WithDrawRecordActivity records = AppTestSupport.follow(screen, WithDrawRecordActivity.class);
        final RecyclerView list = records.findViewById(R.id.rv_data);
        // Two records are expected once laid out: the new 58.50 one first, marked 审核中, then an
        // older one marked 已到账. getChildAt is only safe after this wait.
        AppTestSupport.waitFor("the records", () -> list.getChildCount() == 2);
        assertEquals("￥58.50", AppTestSupport.visibleTexts(list.getChildAt(0)).get(0));
        assertTrue(AppTestSupport.visibleTexts(list.getChildAt(0)).contains("审核中"));
        assertTrue(AppTestSupport.visibleTexts(list.getChildAt(1)).contains("已到账"));
        // The balance read again is what is left.
        assertEquals("0.00", text(open(), R.id.tv_scholarship));
    }

    @Test
    public void editedRefereePhoneAndAccountAreSavedOnBack() throws Exception {
        AppTestSupport.signIn("13800000001");
        WithDrawActivity screen = open();
        // Each field is opened with its modify link before it is set. Back then finishes the
        // screen and saves both fields.
        AppTestSupport.click(screen.findViewById(R.id.tv_modify_referee_phone));
        ((EditText) screen.findViewById(R.id.et_referee_phone)).setText("13900000002");
        AppTestSupport.click(screen.findViewById(R.id.tv_modify_alipay_account));
        ((EditText) screen.findViewById(R.id.et_alipay_account)).setText("tongtong@example.com");
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Two toasts are expected, one per saved field. The cached login JSON must also carry the
        // new referee_phone, so the save updates the local login data as well.
        AppTestSupport.waitFor("both saved", () -> ShadowToast.shownToastCount() == 2
                && login().contains("\"referee_phone\":\"13900000002\""));

        // A fresh screen reads both values back, which shows they were stored rather than kept in
        // the closed screen's fields.
        WithDrawActivity again = open();
        assertEquals("13900000002", text(again, R.id.tv_referee_phone));
        assertEquals("tongtong@example.com", text(again, R.id.tv_alipay_account));
    }

    @Test
    public void rulesOpenFromTheTitleBar() throws Exception {
        AppTestSupport.signIn("13800000001");
        WithDrawActivity screen = open();
        // confirmView and titleView are fields read directly on the activities. The title bar's
        // confirm slot carries the 规则 text and opens ScholarRuleActivity.
        assertEquals("规则", screen.confirmView.getText().toString());
        AppTestSupport.click(screen.confirmView);
        ScholarRuleActivity rules = AppTestSupport.follow(screen, ScholarRuleActivity.class);
        assertEquals("奖学金规则", rules.titleView.getText().toString());
    }

    @Test
    public void withdrawNeedsAnAccountAndABalance() throws Exception {
        // User 13900000002 has a 0.00 balance and no account, which shows the order of checks. The
        // empty account is reported first, and the zero balance is refused only once an account is
        // typed. No confirm dialog appears for either refusal.
        AppTestSupport.signIn("13900000002");
        WithDrawActivity screen = open();
        assertEquals("0.00", text(screen, R.id.tv_scholarship));
        AppTestSupport.click(screen.findViewById(R.id.ll_withdraw));
        assertEquals("提现账户不能为空！", ShadowToast.getTextOfLatestToast());
        AppTestSupport.click(screen.findViewById(R.id.tv_modify_alipay_account));
        ((EditText) screen.findViewById(R.id.et_alipay_account)).setText("lele@example.com");
        AppTestSupport.click(screen.findViewById(R.id.ll_withdraw));
        assertEquals("没有奖学金，不能提现！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aClearedAccountIsNotWithdrawnTo() throws Exception {
        AppTestSupport.signIn("13800000001");
        WithDrawActivity screen = open();
        AppTestSupport.click(screen.findViewById(R.id.tv_modify_alipay_account));
        ((EditText) screen.findViewById(R.id.et_alipay_account)).setText("");
        AppTestSupport.click(screen.findViewById(R.id.ll_withdraw));
        assertEquals("提现账户不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aWithdrawnBalanceIsNotWithdrawnAgain() throws Exception {
        AppTestSupport.signIn("13800000001");
        WithDrawActivity screen = open();
        AppTestSupport.click(screen.findViewById(R.id.ll_withdraw));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the withdrawal", () -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog from the first withdrawal is kept so assertSame can prove the second tap
        // opened no new one. The balance is now zero, so the zero-balance toast appears instead.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        AppTestSupport.click(screen.findViewById(R.id.ll_withdraw));
        assertEquals("没有奖学金，不能提现！", ShadowToast.getTextOfLatestToast());
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutLoginOrBackendTheScreensShowSo() throws Exception {
        // With no login, both screens finish during setup, and the expired-login toast is shown.
        AppTestSupport.signIn(null);
        assertTrue(Robolectric.buildActivity(WithDrawActivity.class).setup().get().isFinishing());
        assertEquals("登录信息过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(WithDrawRecordActivity.class).setup().get().isFinishing());

        AppTestSupport.signIn("13800000001");
        // With a login but the server stopped, the screen stays open and shows ll_error_refresh
        // instead of finishing. This keeps a failed load apart from a missing login.
        app.server().stop();
        final WithDrawActivity screen = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        AppTestSupport.waitFor("the error state", () -> screen.findViewById(R.id.ll_error_refresh).isShown());
        assertFalse(screen.isFinishing());
    }

    /** The scholarship screen once its balance has loaded. */
    private static WithDrawActivity open() throws Exception {
        final WithDrawActivity screen = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        // ll_my_scholarship being shown means the balance has loaded. Callers read tv_scholarship
        // only after this wait returns.
        AppTestSupport.waitFor("the balance", () -> screen.findViewById(R.id.ll_my_scholarship).isShown());
        return screen;
    }

    private static String login() {
        // "" is passed as the fallback, so the contains check in the save test is made on an empty
        // string when nothing is cached.
        return DataCache.getInstance(RuntimeEnvironment.getApplication()).get(Constants.LOGIN_PATH, "");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
