/*
 * Robolectric tests for the main screen's third tab, the account page, with a JUnit rule for the
 * app session and DeviceGeocoder as a shadow. Every test but the last logs in through meTab, which
 * waits until the header shows the logged-in user's name so later reads see loaded data. The tests
 * then check the counters, the screen each row starts, the about screen's version, the feedback
 * dialog, and the logged-out tab. Started screens are read from the shadow activity's queue of
 * started intents, one read after each click, so each intent stays paired with the click that
 * started it.
 */
package com.melredor.tonglehui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.aboutus.AboutUsActivity;
import com.melredor.tonglehui.book.MyBookInfoActivity;
import com.melredor.tonglehui.card.SuperMemberActivity;
import com.melredor.tonglehui.collection.MyCollectionActivity;
import com.melredor.tonglehui.comment.CommentActivity;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.member_info.MemberInfoActivity;
import com.melredor.tonglehui.message.MyCouponActivity;
import com.melredor.tonglehui.message.MyMessageActivity;
import com.melredor.tonglehui.order.MyOrder1Activity;
import com.melredor.tonglehui.util.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class MeFragmentTest {
    /**
     * Public and final so JUnit applies this rule around every test in the class.
     */
    @Rule
    public final AppSession app = new AppSession();

    /**
     * Runs before each test so that location permission and the device's position are in place
     * before any activity is opened.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.grantLocation();
        AppTestSupport.deviceAt(39.92, 116.46, "北京市");
    }

    /** Logs in as 13800000001 and opens the third tab of the main screen. */
    private static MainActivity meTab() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        final MainActivity main = AppTestSupport.open(MainActivity.class);
        // rl_3 is the third tab's button, which moves the main pager to the account page.
        AppTestSupport.click(main.findViewById(R.id.rl_3));
        // Waits until the header shows the logged-in user's name; without this wait the tests
        // would read the header before it is filled.
        AppTestSupport.waitFor("the user's name", () ->
                "童童妈妈".equals(((TextView) main.findViewById(R.id.tv_username)).getText().toString()));
        return main;
    }

    /**
     * Returns the text only when the view is VISIBLE and the marker "(hidden)" for INVISIBLE or
     * GONE, so one string comparison checks both visibility and content.
     */
    private static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }

    @Test
    public void showsTheUserAndTheCountsOfBookingsReviewsAndMessages() throws Exception {
        final MainActivity main = meTab();
        // The two counts come from two requests, in either order.
        AppTestSupport.waitFor("the counts", () -> "2".equals(text(main, R.id.tv_my_message))
                && "1".equals(text(main, R.id.tv_my_evaluate)));
        // This user's bookings count is expected to be hidden, so it reads as the marker and not
        // as a number.
        assertEquals("(hidden)", text(main, R.id.tv_my_subscribe));
    }

    @Test
    public void eachRowOpensTheScreenItNames() throws Exception {
        MainActivity main = meTab();
        // rows and screens are parallel arrays: the view at index i must start the activity at
        // index i, e.g. index 2, ll_member_level, opens SuperMemberActivity; keep both in the same
        // length and order when adding a row.
        int[] rows = {R.id.iv_portrait, R.id.imageView, R.id.ll_member_level, R.id.ll_my_collection,
                R.id.ll_my_coupon, R.id.rl_my_subscribe, R.id.ll_my_order, R.id.rl_my_evaluate,
                R.id.rl_my_message, R.id.ll_about_us};
        Class<?>[] screens = {MemberInfoActivity.class, MemberInfoActivity.class, SuperMemberActivity.class,
                MyCollectionActivity.class, MyCouponActivity.class, MyBookInfoActivity.class,
                MyOrder1Activity.class, CommentActivity.class, MyMessageActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            AppTestSupport.click(main.findViewById(rows[i]));
            // getNextStartedActivity removes the intent from the queue, so each pass sees only
            // what its own click started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The phone icon starts a dial intent, not an app screen, so only its action is compared.
        AppTestSupport.click(main.findViewById(R.id.iv_phone));
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aboutUsShowsTheAppVersion() throws Exception {
        MainActivity main = meTab();
        AppTestSupport.click(main.findViewById(R.id.ll_about_us));
        // Takes the AboutUsActivity that the click started so its views can be searched.
        AboutUsActivity about = AppTestSupport.follow(main, AboutUsActivity.class);
        // The expected version comes from the package manager and is not written in, so the test
        // keeps passing when versionName changes.
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        // The label and the version must appear together as one shown text.
        assertTrue(AppTestSupport.visibleTexts(about.getWindow().getDecorView()).contains("版本号：" + version));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() throws Exception {
        MainActivity main = meTab();
        AppTestSupport.click(main.findViewById(R.id.ll_feedback));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming while the field is empty must be refused with a toast.
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());

        AppTestSupport.click(main.findViewById(R.id.ll_feedback));
        // The dialog is fetched again because a second click opens a new one.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_feedback)).setText("希望多些周末课程");
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The thank-you toast comes only after the request completes, so it is waited for and not
        // asserted at once.
        AppTestSupport.waitFor("the answer", () -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutALoginItsRowsOpenTheLoginScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Opens the main screen straight on page index 2 through the MAIN_INDEX_PAGE extra, with
        // no login, in place of a tab click.
        intent.putExtra(Constants.MAIN_INDEX_PAGE, 2);
        final MainActivity main = AppTestSupport.open(MainActivity.class, intent);
        AppTestSupport.waitFor("the logged-out header", () -> "未登录".equals(text(main, R.id.tv_username)));
        AppTestSupport.click(main.findViewById(R.id.ll_my_order));
        // The order row needs a login, so follow must find LoginActivity as the started screen.
        AppTestSupport.follow(main, LoginActivity.class);
    }
}
