/*
 * Drives SuperMemberActivity as a user would, mostly by reaching it from the Me tab of
 * MainActivity after signing in as one of several seeded accounts. Each account gives a different
 * card state: valid, none or expired. Each test waits for the view state that the server reply
 * produces. It then clicks views and reads the next started intent from the Robolectric shadow to
 * see where navigation goes. Events posted through RxBus act as a scan of the card, and the
 * AppSession rule's record of bus types shows whether the page reacted. Two tests cover the page
 * after it has finished or been destroyed, where late replies and scans must change nothing.
 */
package com.melredor.tonglehui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.activity.H5Activity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.comment.CommentActivity;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.RxBus;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** My member card, reached from the Me tab: the card and its QR code, no card, an expired card, privileges, recommendations, a scan. */
@RunWith(RobolectricTestRunner.class)
public class SuperMemberActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    /**
     * Runs the tasks queued on the main looper up to now, so work posted there by a bus event has
     * happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the card as a signed-in user does: the Me tab, then its member row. */
    private SuperMemberActivity openFromMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.click(main.findViewById(R.id.rl_3));
        AppTestSupport.click(main.findViewById(R.id.ll_member_level));
        // follow takes the activity that MainActivity started and returns it running as a
        // SuperMemberActivity.
        return AppTestSupport.follow(main, SuperMemberActivity.class);
    }

    /**
     * The cast is unchecked, so an id that is not a TextView fails with a ClassCastException
     * rather than an assertion message.
     */
    private static String text(SuperMemberActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheValidCardItsQrCodeAndRecommendations() throws Exception {
        AppTestSupport.signIn("13800000001");
        final SuperMemberActivity page = openFromMeTab();
        // The card number is polled because it only appears after the card request answers; the
        // expiry field is checked once the number is there.
        AppTestSupport.waitFor("the card", () -> "6200 1000 0000 0001".equals(text(page, R.id.tv_member_card_code)));
        assertEquals("2027-12-31", text(page, R.id.tv_valid_time));
        // isShown also needs every ancestor to be visible, which is stricter than the
        // getVisibility checks used elsewhere.
        assertTrue(page.findViewById(R.id.ll_member_card).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.ll_add_member).getVisibility());

        // For a valid card, tapping the card reveals the QR overlay rl_QRcode, and tapping the
        // overlay hides it again.
        AppTestSupport.click(page.findViewById(R.id.rl_member_card));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_QRcode).getVisibility());
        AppTestSupport.click(page.findViewById(R.id.rl_QRcode));
        assertEquals(View.GONE, page.findViewById(R.id.rl_QRcode).getVisibility());

        final RecyclerView recommended = page.findViewById(R.id.rv_recommend);
        AppTestSupport.waitFor("the recommendations", () -> recommended.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_similar_recommend).getVisibility());
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls getChildAt(0) would return null. The 1080 by 3000 bounds leave room for at
        // least the first row.
        recommended.measure(0, 0);
        recommended.layout(0, 0, 1080, 3000);
        recommended.getChildAt(0).performClick();
        // The first recommended row opens DetailActivity with a non-empty business_id extra.
        Intent business = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), business.getComponent().getClassName());
        assertTrue(business.getStringExtra("business_id").length() > 0);
    }

    @Test
    public void withoutACardItOffersToJoin() throws Exception {
        AppTestSupport.signIn("13500000005");
        final SuperMemberActivity page = openFromMeTab();
        AppTestSupport.waitFor("the join offer", () -> page.findViewById(R.id.ll_add_member).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.ll_member_card).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_privilege_explain).getVisibility());
        // Joining starts MainActivity with MAIN_INDEX_PAGE set to 3 and finishes this page. The -1
        // default would show only if the extra were missing.
        AppTestSupport.click(page.findViewById(R.id.ll_add_member));
        Intent join = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(3, join.getIntExtra(Constants.MAIN_INDEX_PAGE, -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void anExpiredCardSaysSoAndTappingItOffersToJoinAgain() throws Exception {
        AppTestSupport.signIn("13900000002");
        final SuperMemberActivity page = openFromMeTab();
        // For an expired card the date field holds the expired label instead of a date, and the
        // card info block stays hidden.
        AppTestSupport.waitFor("the expired card", () -> "已过期".equals(text(page, R.id.tv_valid_time)));
        assertEquals(View.GONE, page.findViewById(R.id.rl_member_card_info).getVisibility());
        // Unlike the valid case, tapping this card leaves the QR overlay hidden and starts
        // MainActivity, the same join path taken when there is no card.
        AppTestSupport.click(page.findViewById(R.id.rl_member_card));
        assertEquals(View.GONE, page.findViewById(R.id.rl_QRcode).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPrivilegeOpensItsPage() throws Exception {
        AppTestSupport.signIn("13800000001");
        SuperMemberActivity page = openFromMeTab();
        AppTestSupport.click(page.findViewById(R.id.tv_offline_discount));
        // peek, unlike get, leaves the intent queued, so the follow call below can still open
        // H5Activity from it.
        Intent open = shadowOf(page).peekNextStartedActivity();
        assertEquals("http://h5.example/business_web/new_html/crash_relief.html", open.getStringExtra("url"));
        AppTestSupport.follow(page, H5Activity.class);
    }

    @Test
    public void withoutLoginItClosesAndTheRecommendationsThatStillComeAreDropped() throws Exception {
        // A callback's exception goes to RxJava's error handler, which on a device ends the app.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The handler collects any error delivered to RxJava instead of rethrowing it. reset() in
        // the finally block restores the default handler so later tests are unaffected.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // With no signIn call the page finishes during setup, while its recommendation request
            // may still be waiting for a reply.
            SuperMemberActivity page = Robolectric.buildActivity(SuperMemberActivity.class).setup().get();
            assertTrue(page.isFinishing());
            final long end = System.currentTimeMillis() + 1000;
            // The condition only turns true one second after end was set, so waitFor keeps polling
            // for that long and late replies reach the finished page inside the try block.
            AppTestSupport.waitFor("the replies", () -> System.currentTimeMillis() > end);
            // The list's toString is the failure message, so a failing run names each collected
            // throwable.
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aClosedCardScreenIgnoresLaterScans() throws Exception {
        AppTestSupport.signIn("13800000001");
        // destroy() runs straight after setup, so the page is gone before the scan event is
        // posted.
        SuperMemberActivity page = Robolectric.buildActivity(SuperMemberActivity.class).setup().destroy().get();
        HomeItemData scanned = new HomeItemData();
        // Type 16 is the same value the live-page scan test below posts.
        scanned.setType(16);
        RxBus.getInstance().post(scanned);
        idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        // The destroyed page posted no type 5 event, unlike the live page in the next test.
        assertFalse(app.busTypes().contains(5));
    }

    @Test
    public void aScannedCardOpensTheScanSuccessPageOnce() throws Exception {
        AppTestSupport.signIn("13800000001");
        final SuperMemberActivity page = openFromMeTab();
        HomeItemData scanned = new HomeItemData();
        scanned.setType(16);
        RxBus.getInstance().post(scanned);
        // The same event is posted twice. The assertNull after follow shows that the second event
        // starts no further screen.
        RxBus.getInstance().post(scanned);
        idle();
        assertTrue(page.isFinishing());
        assertTrue("a type 5 event", app.busTypes().contains(5));
        ScanSuccessActivity success = AppTestSupport.follow(page, ScanSuccessActivity.class);
        assertNull(shadowOf(page).getNextStartedActivity());
        // titleView is read as a field of ScanSuccessActivity rather than looked up by id.
        assertEquals("扫码成功", success.titleView.getText().toString());
        assertTrue(success.findViewById(R.id.btn_click_comment).isShown());

        // The comment button opens CommentActivity, and the back button finishes the success page.
        AppTestSupport.click(success.findViewById(R.id.btn_click_comment));
        assertEquals(CommentActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.click(success.findViewById(R.id.btn_see_back));
        assertTrue(success.isFinishing());
    }
}
