/*
 * Robolectric tests of MainActivity's frame around its pages: the bottom tabs and pager, the
 * unread badge on the third tab, the red-packet banner and its overlay, the launch mode, and
 * leaving with back. Most tests open the home through HomeScreens.openHome, some after signIn;
 * clickBanner moves the header banner's pager to a page, clicks the page on screen and idles the
 * looper so the click's work is done before the assertions. Calling openHome again in the same
 * test launches anew and shows what the app kept, such as an overlay already seen or a packet
 * already claimed.
 */
package com.melredor.tonglehui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.H5Activity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.util.RxBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class MainActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void theTabsSwitchThePagesAndTheThirdWantsALogin() throws Exception {
        MainActivity main = HomeScreens.openHome();
        ViewPager pages = main.findViewById(R.id.vp_main);
        // rl_2 moves the pager to index 1, checks its radio button and unchecks the first.
        AppTestSupport.click(main.findViewById(R.id.rl_2));
        assertEquals(1, pages.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_2)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.rb_1)).isChecked());

        // Without a login the third tab starts LoginActivity and the pager stays on page 1.
        AppTestSupport.click(main.findViewById(R.id.rl_3));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, pages.getCurrentItem());

        AppTestSupport.click(main.findViewById(R.id.rl_1));
        assertEquals(0, pages.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_1)).isChecked());
    }

    @Test
    public void theThirdTabShowsTheUnreadMessagesAsItsBadgeUntilLogout() throws Exception {
        // Signing in before the launch lets the third tab load this user's unread count.
        AppTestSupport.signIn(HomeScreens.USER_PHONE);
        final MainActivity main = HomeScreens.openHome();
        final TextView badge = main.findViewById(R.id.tv_3);
        // The badge stays hidden until the third tab has loaded the count.
        assertEquals(View.GONE, badge.getVisibility());
        AppTestSupport.click(main.findViewById(R.id.rl_3));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        AppTestSupport.waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString()); // user 1's unread messages in data.json

        HomeItemData logout = new HomeItemData();
        logout.setType(7);
        // A HomeItemData of type 7 posted on RxBus is handled as logout, and the badge must be
        // hidden right after the post, with no wait.
        RxBus.getInstance().post(logout);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void theRedPacketBannerShowsTheOverlayAndItsClaimOpensThePage() throws Exception {
        AppTestSupport.signIn(HomeScreens.USER_PHONE);
        MainActivity main = HomeScreens.openHome();
        AppTestSupport.click(main.findViewById(R.id.view_close)); // the first launch's overlay
        View mask = main.findViewById(R.id.fl_masking);
        assertEquals(View.GONE, mask.getVisibility());

        clickBanner(main, 2); // data.json's banner of type 2
        assertEquals(View.VISIBLE, mask.getVisibility());
        AppTestSupport.click(main.findViewById(R.id.view_receive));
        assertEquals(View.GONE, mask.getVisibility());
        // The claim waits on a request; peek leaves the intent in the queue for the read that
        // follows.
        AppTestSupport.waitFor("the claim", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The page URL is the server's base URL plus the red-packet path with the user's id, 1 for
        // this user.
        assertEquals(app.server().baseUrl() + "h5/redpacket?userId=1", page.getStringExtra("url"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // The coupons are held now: a second claim only says so.
        clickBanner(main, 2);
        AppTestSupport.click(main.findViewById(R.id.view_receive));
        AppTestSupport.waitFor("the answer", () -> "红包已领取".equals(ShadowToast.getTextOfLatestToast()));
        // A repeat claim starts no page.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aClaimedRedPacketStaysAwayOnTheNextLaunch() throws Exception {
        AppTestSupport.signIn(HomeScreens.USER_PHONE);
        final MainActivity main = HomeScreens.openHome();
        clickBanner(main, 2);
        AppTestSupport.click(main.findViewById(R.id.view_receive));
        AppTestSupport.waitFor("the claim", () -> shadowOf(main).peekNextStartedActivity() != null);
        // A second launch in the same test, which shows whether the claimed packet's overlay comes
        // back.
        MainActivity again = HomeScreens.openHome();
        assertEquals(View.GONE, again.findViewById(R.id.fl_masking).getVisibility());
    }

    @Test
    public void withoutLoginTheRedPacketLeadsToLogin() throws Exception {
        MainActivity main = HomeScreens.openHome();
        View mask = main.findViewById(R.id.fl_masking);
        assertEquals(View.VISIBLE, mask.getVisibility()); // first launch
        clickBanner(main, 2);
        assertEquals("请先登录，再领取！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.click(main.findViewById(R.id.view_receive));
        assertEquals(View.GONE, mask.getVisibility());
        // Without a login the overlay's claim button also hides the overlay and leads to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Seen once, the overlay stays away on the next launch.
        MainActivity again = HomeScreens.openHome();
        assertEquals(View.GONE, again.findViewById(R.id.fl_masking).getVisibility());
    }

    @Test
    public void returningToMainReachesTheOneInstanceItsOnNewIntentServes() throws Exception {
        // Reads the launch mode from the manifest and starts nothing; singleTask means an intent
        // that returns to the main screen reaches the running instance through onNewIntent.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = HomeScreens.openHome();
        // The first back only shows a toast and keeps the activity; a second back right after it
        // finishes.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出童乐汇！", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static void clickBanner(MainActivity main, int position) throws Exception {
        final ViewPager pager = (ViewPager) ((ViewGroup) HomeScreens.header(main).findViewById(R.id.banner)).getChildAt(0);
        AppTestSupport.waitFor("the banner pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Jumps with no animation, and the wait confirms the pager's current item before
        // currentPage looks for the child at the scroll offset.
        pager.setCurrentItem(position, false);
        AppTestSupport.waitFor("the banner page", () -> pager.getCurrentItem() == position);
        HomeScreens.currentPage(pager).performClick();
        // Idles the main looper so work the click posted runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
