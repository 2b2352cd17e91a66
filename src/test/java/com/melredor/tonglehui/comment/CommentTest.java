/*
 * Covers the review flow: the two CommentActivity tabs, writing a review in WriteCommentActivity,
 * and how the result reaches the other lists. The tabs are fragments; the fragment and list
 * helpers find each one by class in the fragment manager and read its rv_data list. Writing a
 * review goes through the ImageGridActivity picker, whose result is handed back by hand with
 * receiveResult. After the submit both tabs reload and the business detail lists the new text.
 * Other tests check validation before sending, the signed-out case, and each list's error state
 * while the server is stopped and after it restarts.
 */
package com.melredor.tonglehui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.bean.UnValueInfoBean;
import com.melredor.tonglehui.util.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** 我的评价: orders awaiting a review, writing one with a rating and a picture, my reviews. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class CommentTest {
    /**
     * TemporaryFolder gives each test a fresh directory, deleted afterwards, which here serves as
     * the device's picture folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void meTabOpensReviewsWithOrdersToReviewAndMyReviews() throws Exception {
        AppTestSupport.grantLocation();
        AppTestSupport.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_3).performClick();
        // The Me tab's rows appear only after the tab click has been handled, so the review row is
        // waited for before it is clicked.
        AppTestSupport.waitFor("the me tab", () -> main.findViewById(R.id.rl_my_evaluate).isShown());
        main.findViewById(R.id.rl_my_evaluate).performClick();
        CommentActivity comments = AppTestSupport.follow(main, CommentActivity.class);

        TabLayout tabs = comments.findViewById(R.id.tab_layout);
        assertEquals("待评价", tabs.getTabAt(0).getText().toString());
        assertEquals("已评价", tabs.getTabAt(1).getText().toString());
        // Both tab fragments must already be attached after setup; otherwise the fragment helper
        // throws an AssertionError.
        final RecyclerView pending = list(comments, UnValueFragment.class);
        final RecyclerView mine = list(comments, CommentedFragment.class);
        // The paid order not yet reviewed, and the two reviews this user wrote, newest first.
        AppTestSupport.waitFor("the order to review", () ->
                AppTestSupport.visibleTexts(pending).contains("小画家美术体验课"));
        // Exactly one order is waiting for a review for this user.
        assertEquals(1, pending.getAdapter().getItemCount());
        AppTestSupport.waitFor("my reviews", () -> mine.getAdapter().getItemCount() == 2);
        // Row 0 of my reviews starts with the business name of the newest review, which shows that
        // the list is ordered newest first.
        assertEquals("浪花少儿游泳(国贸店)", AppTestSupport.visibleTexts(mine.getChildAt(0)).get(0));
    }

    @Test
    public void reviewWithPictureIsListedInMyReviewsAndInTheBusinessComments() throws Exception {
        AppTestSupport.signIn("13800000001");
        File picture = folder.newFile("class.png");
        // The decoded bytes are written as a real PNG file in the temporary folder.
        Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
        // This system property, named by ImageGridActivity, is set to the temporary folder so that
        // the picker built below points at the file written there.
        System.setProperty(ImageGridActivity.FOLDER_PROPERTY, folder.getRoot().getPath());
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        final RecyclerView pending = list(comments, UnValueFragment.class);
        final RecyclerView mine = list(comments, CommentedFragment.class);
        // Clicking the only pending row opens WriteCommentActivity for that order.
        AppTestSupport.waitFor("the order to review", () -> pending.getChildCount() == 1);
        pending.getChildAt(0).performClick();
        WriteCommentActivity write = AppTestSupport.follow(comments, WriteCommentActivity.class);
        assertEquals("小画家美术(朝阳大悦城店)", text(write, R.id.tv_shop_name));

        ((RatingBar) write.findViewById(R.id.rb_score)).setRating(4);
        ((EditText) write.findViewById(R.id.et_comment)).setText("画得越来越好了");
        // The counter shows 193 once the seven-character text is set.
        assertEquals("193", text(write, R.id.tv_num));
        // The add tile opens the picker; the picture ticked there comes back to the grid.
        RecyclerView images = write.findViewById(R.id.rv_images);
        images.getChildAt(0).performClick();
        // Robolectric does not launch the picker itself: the request is taken from the shadow, and
        // ImageGridActivity is built by hand with the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        View root = picker.findViewById(android.R.id.content);
        // first searches depth-first, so this ticks the first check box in the picker's layout and
        // then clicks its first button.
        first(root, CheckBox.class).performClick();
        first(root, Button.class).performClick();
        // Delivers the picker's result code and data to WriteCommentActivity as if the picker had
        // returned, matched by the intent that asked for it.
        shadowOf(write).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestSupport.waitFor("the picked picture", () -> images.getAdapter().getItemCount() == 2);

        write.findViewById(R.id.tv_submit).performClick();
        // Submitting finishes the write screen once the review is sent, and the success toast
        // follows.
        AppTestSupport.waitFor("the review sent", write::isFinishing);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // Bus type 9 reloads both tabs: nothing left to review, the new review first in mine.
        AppTestSupport.waitFor("the reloaded lists", () -> pending.getAdapter().getItemCount() == 0
                && mine.getAdapter().getItemCount() == 3);
        AppTestSupport.waitFor("the new review", () ->
                AppTestSupport.visibleTexts(mine).contains("画得越来越好了"));
        // rv_photo in the newest review holds exactly one picture, the one ticked in the picker.
        RecyclerView photos = mine.getChildAt(0).findViewById(R.id.rv_photo);
        assertEquals(1, photos.getAdapter().getItemCount());
        // The detail opened from my review carries business_id 1, the business of the order just
        // reviewed; peek leaves the intent for follow.
        mine.getChildAt(0).performClick();
        Intent opened = shadowOf(comments).peekNextStartedActivity();
        assertEquals("1", opened.getStringExtra("business_id"));
        DetailActivity detail = AppTestSupport.follow(comments, DetailActivity.class);
        final RecyclerView businessComments = detail.findViewById(R.id.rv_comment);
        AppTestSupport.waitFor("the review among the business's comments", () ->
                AppTestSupport.visibleTexts(businessComments).contains("画得越来越好了"));
    }

    @Test
    public void reviewWithoutScoreOrTextIsNotSent() throws Exception {
        AppTestSupport.signIn("13800000001");
        // writeFor opens the write screen directly with the same seeded order that the pending
        // list hands on.
        WriteCommentActivity write = writeFor(order900001());
        write.findViewById(R.id.tv_submit).performClick();
        // The score is checked first: with no rating the toast asks for one and nothing is sent.
        assertEquals("请为本次课程评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) write.findViewById(R.id.rb_score)).setRating(5);
        ((EditText) write.findViewById(R.id.et_comment)).setText("   ");
        // Text made only of spaces counts as empty, so the second check also stops the submit.
        write.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        // Nothing reached the backend: the order still waits for its review.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        final RecyclerView pending = list(comments, UnValueFragment.class);
        AppTestSupport.waitFor("the order still to review", () -> pending.getChildCount() == 1);
    }

    @Test
    public void withoutLoginTheReviewScreensClose() throws Exception {
        // signIn(null) leaves no user signed in.
        AppTestSupport.signIn(null);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        // Both review screens finish during setup when nobody is signed in.
        assertTrue(comments.isFinishing());
        assertEquals("登录信息过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        WriteCommentActivity write = writeFor(order900001());
        assertTrue(write.isFinishing());
    }

    @Test
    public void failedRequestsShowTheErrorAndKeepTheReview() throws Exception {
        AppTestSupport.signIn("13800000001");
        // The server is stopped before any screen starts, so both tab requests fail.
        app.server().stop();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        // Each fragment's error view is looked up inside that fragment's own view, because the two
        // tabs share the id.
        final View pendingError = fragment(comments, UnValueFragment.class).getView().findViewById(R.id.ll_error_refresh);
        final View mineError = fragment(comments, CommentedFragment.class).getView().findViewById(R.id.ll_error_refresh);
        AppTestSupport.waitFor("both error states", () -> pendingError.isShown() && mineError.isShown());

        WriteCommentActivity write = writeFor(order900001());
        ((RatingBar) write.findViewById(R.id.rb_score)).setRating(3);
        ((EditText) write.findViewById(R.id.et_comment)).setText("还不错");
        write.findViewById(R.id.tv_submit).performClick();
        // The failure toast comes only after the failed request, so it is polled for. The write
        // screen stays open with the rating and the text.
        AppTestSupport.waitFor("the failure", () -> "评论失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());

        // With the backend back, tapping the error state loads the list again.
        app.restartServer();
        // Tapping the error view of the pending tab retries its load against the restarted server.
        pendingError.performClick();
        final RecyclerView pending = list(comments, UnValueFragment.class);
        AppTestSupport.waitFor("the order to review", () -> pending.getChildCount() == 1);
    }

    private static WriteCommentActivity writeFor(UnValueInfoBean order) {
        // The order travels as an extra under NO_COMMENT_BEAN_KEY; the intent needs no component
        // because buildActivity supplies the class.
        Intent intent = new Intent().putExtra(Constants.NO_COMMENT_BEAN_KEY, order);
        return Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
    }

    /** The seeded paid order of user 1, as the 待评价 list hands it on. */
    private static UnValueInfoBean order900001() {
        // Gson fills the bean from the JSON field names, giving order 900001 of business 1, the
        // same order the pending list shows.
        return com.melredor.tonglehui.util.AppGlobals.getGson().fromJson("{\"order_id\":\"900001\",\"business_id\":\"1\","
                + "\"business_name\":\"小画家美术(朝阳大悦城店)\",\"course_desc\":\"小画家美术体验课\","
                + "\"new_created_timestamp\":1764660000000}", UnValueInfoBean.class);
    }

    /**
     * Scans the attached fragments in order and returns the first one of the given class. If none
     * matches it throws an AssertionError naming that class.
     */
    private static Fragment fragment(CommentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(CommentActivity activity, Class<? extends Fragment> type) {
        // Both tab fragments use the id rv_data, so each fragment's own view is searched to tell
        // the lists apart.
        return fragment(activity, type).getView().findViewById(R.id.rv_data);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pre-order depth-first search: the view itself is tested before its children, and the
     * children in index order. Returns null when no view of the type exists anywhere below.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An 8x8 grey PNG, the picture in the device's gallery. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGO4iwMwDC0JAMOIpcECFZwhAAAAAElFTkSuQmCC";
}
