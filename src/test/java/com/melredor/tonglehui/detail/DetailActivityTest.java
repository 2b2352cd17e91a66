/*
 * Exercises DetailActivity and the screens it opens, from reaching it off the home list to buying,
 * booking, sharing, calling and navigating. Most tests start from openDetail, which builds the
 * activity with a business_id extra and waits until either comments have loaded or the no-comment
 * tip shows. Views are clicked through the click helper, which also runs the main looper so the
 * next click is accepted. The next started intent is read from the Robolectric shadow. Some tests
 * stop the AppSession server to reach error views, then restart it to check that a retry loads the
 * data.
 */
package com.melredor.tonglehui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.CommentListActivity;
import com.melredor.tonglehui.activity.CourseIntroduce2Activity;
import com.melredor.tonglehui.activity.CourseIntroduceActivity;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.activity.PhotoViewActivity;
import com.melredor.tonglehui.activity.RouteActivity;
import com.melredor.tonglehui.activity.SplashActivity;
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.book.XiaoMiCalendarActivity;
import com.melredor.tonglehui.business.BusinessInfoActivity;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.order.PayOrderCourseActivity;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.view.flow.FlowTagLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The business detail (DetailActivity) and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    /** Opens the detail as every caller does: a "business_id" String extra. */
    static DetailActivity openDetail(String businessId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("business_id", businessId);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // && binds tighter than ||, so the wait ends either when the comment label is shown and
        // the comment list has rows, or when the no-comment tip is visible. Business 2, which has
        // no comments, ends on the second branch.
        AppTestSupport.waitFor("the business's comments", () -> texts(detail).contains("网友评论")
                && ((RecyclerView) detail.findViewById(R.id.rv_comment)).getAdapter().getItemCount() > 0
                || detail.findViewById(R.id.tv_no_comment).getVisibility() == View.VISIBLE);
        return detail;
    }

    static List<String> texts(DetailActivity detail) {
        // Collects the texts of the whole window, header and lists included; callers use indexOf
        // on the result to compare the order of items.
        return AppTestSupport.visibleTexts(detail.getWindow().getDecorView());
    }

    /** A click through the views; ButterKnife's click guard re-arms once the main looper runs. */
    static void click(View view) {
        // The assertion fails the test when the view has no click listener, instead of the click
        // silently doing nothing.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void aHomeListRowOpensItsBusiness() throws Exception {
        AppTestSupport.grantLocation();
        AppTestSupport.deviceAt(39.92, 116.46, "北京市");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper clock by one second, so work the splash posted with a delay of
        // up to a second runs and MainActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        MainActivity main = AppTestSupport.follow(splash, MainActivity.class);
        final RecyclerView list = main.findViewById(R.id.rv_home);
        AppTestSupport.waitFor("the first business row", () -> {
            // The scroll is repeated on every poll, so position 1 is laid out again even if the
            // adapter is refilled when data arrives.
            list.scrollToPosition(1);
            return AppTestSupport.visibleTexts(list).contains("浪花少儿游泳(国贸店)");
        });
        // The holder is looked up by adapter position after the scroll, so it is the row whose
        // name was just seen.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        row.itemView.performClick();
        final DetailActivity detail = AppTestSupport.follow(main, DetailActivity.class);
        AppTestSupport.waitFor("the business", () -> texts(detail).contains("恒温泳池，教练专业。"));
        assertEquals("浪花少儿游泳(国贸店)", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void showsTheBusinessWithCoursesCommentsAndSimilarOnes() throws Exception {
        final DetailActivity detail = openDetail("1");
        final RecyclerView similar = detail.findViewById(R.id.rv_recommend);
        // Similar businesses arrive separately from the detail, so that list gets its own wait.
        AppTestSupport.waitFor("similar businesses", () -> similar.getAdapter().getItemCount() > 0);
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("小画家美术(朝阳大悦城店)"));
        assertEquals("108", ((TextView) detail.findViewById(R.id.tv_avg_price)).getText().toString());
        assertEquals("￥120", ((TextView) detail.findViewById(R.id.tv_normal_price)).getText().toString());
        assertTrue(texts.contains("北京市朝阳区朝阳北路101号大悦城5层"));
        assertTrue(texts.contains("每周一休息"));
        // Newest comment first, with the writer's name.
        assertTrue(texts.indexOf("乐乐爸爸") < texts.indexOf("童童妈妈"));
        assertTrue(texts.contains("老师很有耐心，孩子很喜欢。"));
        // Its two courses as tags in the course panel.
        FlowTagLayout tags = detail.findViewById(R.id.ftl_course_type);
        // Exactly two tags, one for each course of business 1, with the trial course first.
        assertEquals(2, tags.getChildCount());
        assertEquals("体验课", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        // Similar businesses leave out the business itself.
        assertFalse(AppTestSupport.visibleTexts(similar).contains("小画家美术(朝阳大悦城店)"));
        // Its video sits in the header.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.jc_video).getVisibility());
        // The player's url ends with this business's video path.
        assertTrue(((JCVideoPlayerStandard) detail.findViewById(R.id.jc_video)).url.endsWith("video/b1.mp4"));
    }

    @Test
    public void anUnknownBusinessShowsNoData_aFailedRequestShowsTheError() throws Exception {
        // openDetailNoWait is used here because the wait in openDetail is never satisfied for a
        // missing business or a failed request.
        final DetailActivity unknown = openDetailNoWait("999");
        AppTestSupport.waitFor("the no-data tip", () -> unknown.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("商家不存在", ((TextView) unknown.findViewById(R.id.tv_no_tips)).getText().toString());

        app.server().stop();
        final DetailActivity failed = openDetailNoWait("1");
        AppTestSupport.waitFor("the error view", () -> failed.findViewById(R.id.ll_error_refresh).getVisibility() == View.VISIBLE);
        // Rows do nothing before the business has loaded.
        click(failed.findViewById(R.id.tv_watch_comment));
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    private static DetailActivity openDetailNoWait(String businessId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("business_id", businessId);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void collectsAndUncollectsTheBusiness() throws Exception {
        DetailActivity detail = openDetail("1");
        // The same TextView is kept through the reopen below, so the later click acts on the first
        // detail instance.
        TextView collect = detail.findViewById(R.id.tv_collection);
        assertEquals("收藏", collect.getText().toString());
        click(collect);
        assertEquals("已收藏", collect.getText().toString());
        DataCache cache = DataCache.getInstance(detail);
        // The cache holds the collected ids as a JSON array of strings: one id after collecting,
        // and an empty array after un-collecting.
        assertEquals("[\"1\"]", cache.get(Constants.COLLECTION_ID_KEY, ""));
        // Seen as collected when opened again.
        assertEquals("已收藏", ((TextView) openDetail("1").findViewById(R.id.tv_collection)).getText().toString());
        click(collect);
        assertEquals("收藏", collect.getText().toString());
        assertEquals("[]", cache.get(Constants.COLLECTION_ID_KEY, ""));
    }

    @Test
    public void callsTheBusiness() throws Exception {
        DetailActivity detail = openDetail("1");
        click(detail.findViewById(R.id.ll_contact_merchant));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer and needs no call permission; the number arrives as
        // a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65120002", dial.getDataString());
    }

    @Test
    public void sharesTheBusiness() throws Exception {
        DetailActivity detail = openDetail("1");
        click(detail.findViewById(R.id.tv_share));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the business name, a space, SHARE_BUSINESS_URL and the id, so for
        // business 1 the link ends in 1.
        assertEquals("小画家美术(朝阳大悦城店) " + Constants.SHARE_BUSINESS_URL + "1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commentsAndCoursesShowTheErrorWhenTheRequestFails_aRetryLoadsThem() throws Exception {
        // The server is stopped before both screens start, so their first loads fail.
        app.server().stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("business_id", "1");
        final CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        intent = new Intent(RuntimeEnvironment.getApplication(), CourseIntroduceActivity.class);
        intent.putExtra("business_id", "1");
        final CourseIntroduceActivity courses = Robolectric.buildActivity(CourseIntroduceActivity.class, intent).setup().get();
        AppTestSupport.waitFor("both error views", () -> comments.findViewById(R.id.ll_error_refresh).getVisibility() == View.VISIBLE
                && courses.findViewById(R.id.ll_error_refresh).getVisibility() == View.VISIBLE);

        app.restartServer();
        // Clicking each error view retries, and with the server back both lists end up with two
        // rows.
        comments.findViewById(R.id.ll_error_refresh).performClick();
        courses.findViewById(R.id.ll_error_refresh).performClick();
        final RecyclerView commentRows = comments.findViewById(R.id.rv_comment);
        final RecyclerView courseRows = courses.findViewById(R.id.rv_course);
        AppTestSupport.waitFor("the reloaded lists", () -> commentRows.getChildCount() == 2 && courseRows.getChildCount() == 2);
    }

    @Test
    public void opensAllCommentsWhichLeadBackToTheBusiness() throws Exception {
        DetailActivity detail = openDetail("1");
        click(detail.findViewById(R.id.tv_watch_comment));
        final CommentListActivity list = AppTestSupport.follow(detail, CommentListActivity.class);
        final RecyclerView rows = list.findViewById(R.id.rv_comment);
        // Business 1 has two comments in the full list.
        AppTestSupport.waitFor("the comments", () -> rows.getAdapter().getItemCount() == 2);
        assertTrue(AppTestSupport.visibleTexts(rows).contains("环境不错，就是周末人有点多。"));
        click(rows.getChildAt(0));
        // The row click starts a screen for business 1; only its business_id extra is checked.
        assertEquals("1", shadowOf(list).getNextStartedActivity().getStringExtra("business_id"));
    }

    @Test
    public void businessWithoutCommentsShowsTheTip() throws Exception {
        DetailActivity detail = openDetail("2");
        // Here openDetail returned on its no-comment branch.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_no_comment).getVisibility());
        click(detail.findViewById(R.id.tv_watch_comment));
        final CommentListActivity list = AppTestSupport.follow(detail, CommentListActivity.class);
        // The all-comments screen shows its own tip, tv_no_data.
        AppTestSupport.waitFor("the no-comment tip", () -> list.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void opensTheCourseListOrTheCourseIntroduction() throws Exception {
        DetailActivity detail = openDetail("1");
        click(detail.findViewById(R.id.ll_introduce_corse));
        final CourseIntroduceActivity courses = AppTestSupport.follow(detail, CourseIntroduceActivity.class);
        final RecyclerView rows = courses.findViewById(R.id.rv_course);
        AppTestSupport.waitFor("the courses", () -> rows.getAdapter().getItemCount() == 2);
        // Business 1 has no written introduction, so the course list opens; its two rows include
        // the quarterly course description.
        assertTrue(AppTestSupport.visibleTexts(rows).contains("小画家美术季度班，共24课时"));

        // Business 4 wrote an introduction of its courses: that text is shown instead.
        DetailActivity swimming = openDetail("4");
        click(swimming.findViewById(R.id.ll_introduce_corse));
        CourseIntroduce2Activity text = AppTestSupport.follow(swimming, CourseIntroduce2Activity.class);
        assertTrue(((TextView) text.findViewById(R.id.tv_course_introduce)).getText().toString().startsWith("浪花少儿游泳按年龄"));
        // It has no video.
        assertEquals(View.GONE, swimming.findViewById(R.id.jc_video).getVisibility());
    }

    @Test
    public void opensTheBusinessIntroduction() throws Exception {
        DetailActivity detail = openDetail("1");
        click(detail.findViewById(R.id.tv_business_introduce));
        BusinessInfoActivity info = AppTestSupport.follow(detail, BusinessInfoActivity.class);
        assertEquals("小画家美术，专注儿童艺术培训，环境安全，师资专业。",
                ((TextView) info.findViewById(R.id.tv_business_introduce)).getText().toString());
    }

    @Test
    public void opensThePicturesAtTheTappedOne() throws Exception {
        DetailActivity detail = openDetail("1");
        ListView pictures = detail.findViewById(R.id.lv_pic);
        // There are two pictures, and performItemClick is given position 1, the second one.
        assertEquals(2, pictures.getAdapter().getCount());
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        PhotoViewActivity photos = AppTestSupport.follow(detail, PhotoViewActivity.class);
        ViewPager pager = photos.findViewById(R.id.vp_photo);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens at the tapped position, and the title is that position plus one over the
        // count: 1 + 1 = 2 of 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) photos.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void booksATrialOnlyWhenLoggedIn() throws Exception {
        DetailActivity detail = openDetail("1");
        click(detail.findViewById(R.id.ll_subscribe_audition));
        // When signed out, the booking row opens LoginActivity instead of the calendar.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // logIn signs in while this same detail stays open; the next click checks the login again
        // and now books.
        AppTestSupport.logIn("13800000001", "123456");
        click(detail.findViewById(R.id.ll_subscribe_audition));
        Intent book = shadowOf(detail).getNextStartedActivity();
        // The calendar receives the id of the business to book.
        assertEquals(XiaoMiCalendarActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1", book.getStringExtra("business_id"));
    }

    @Test
    public void buysTheChosenCourse() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        DetailActivity detail = openDetail("1");
        click(detail.findViewById(R.id.tv_buy));
        // tv_buy opens the course panel rv_select_course, which holds the course tags.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rv_select_course).getVisibility());
        FlowTagLayout tags = detail.findViewById(R.id.ftl_course_type);
        // Tag 1 is the second course, id 102 as checked below; once chosen, its price shows as
        // 2808.0.
        click(tags.getChildAt(1));
        assertEquals("￥2808.0", ((TextView) detail.findViewById(R.id.tv_jutianshi_price)).getText().toString());
        click(detail.findViewById(R.id.btn_confirm_price));
        assertEquals(View.GONE, detail.findViewById(R.id.rv_select_course).getVisibility());
        // Confirming hides the panel and shows the saving for the chosen course, 312.0.
        assertEquals("已省￥312.0", ((TextView) detail.findViewById(R.id.tv_economy)).getText().toString());
        click(detail.findViewById(R.id.btn_pay));
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayOrderCourseActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("business_id"));
        // The chosen course travels as a Serializable extra under COURSE_INFO_KEY.
        BannerList1.BussinessCourseInfo course = (BannerList1.BussinessCourseInfo) pay.getSerializableExtra(Constants.COURSE_INFO_KEY);
        assertEquals(102, course.getId());
        assertEquals("季度班", course.getCourseName());
    }

    @Test
    public void buyingChecksTheChoiceAndTheLogin() throws Exception {
        DetailActivity detail = openDetail("1");
        click(detail.findViewById(R.id.tv_buy));
        click(detail.findViewById(R.id.btn_confirm_price));
        // Confirming with no tag chosen shows a toast and leaves the panel open.
        assertEquals("请选择课程", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rv_select_course).getVisibility());
        // Back closes the open panel before it closes the page.
        detail.onBackPressed();
        assertEquals(View.GONE, detail.findViewById(R.id.rv_select_course).getVisibility());
        assertFalse(detail.isFinishing());
        click(detail.findViewById(R.id.tv_buy));
        // Choosing the first tag and confirming passes the check, so pay is reached; while signed
        // out it opens LoginActivity.
        click(((FlowTagLayout) detail.findViewById(R.id.ftl_course_type)).getChildAt(0));
        click(detail.findViewById(R.id.btn_confirm_price));
        click(detail.findViewById(R.id.btn_pay));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void navigatesWithTheBuiltInRoute() throws Exception {
        DetailActivity detail = openDetail("1");
        // The navigation row opens the rl_map panel, with its map choices listed in rv_map.
        click(detail.findViewById(R.id.ll_navigation));
        RecyclerView maps = detail.findViewById(R.id.rv_map);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_map).getVisibility());
        AppTestSupport.waitFor("the map choices", () -> maps.getChildCount() > 0);
        List<String> choices = AppTestSupport.visibleTexts(maps);
        // The built-in route is the first choice and cancel is the last.
        assertEquals("内置导航", choices.get(0));
        assertEquals("取消", choices.get(choices.size() - 1));
        // The built-in choice opens RouteActivity with the business's latitude as a String extra
        // and closes the panel.
        click(maps.getChildAt(0));
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("39.9237", route.getStringExtra("map_latitude"));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_map).getVisibility());
    }
}
