package com.melredor.tonglehui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.ApiClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Base64;

/** The shop's introduction and its course introduction: title, text and pictures, sent as multipart. */
@RunWith(RobolectricTestRunner.class)
public class ShopIntroduceTest {
    /** An 8x8 PNG, a picture on the device. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGO4iwMwDC0JAMOIpcECFZwhAAAAAElFTkSuQmCC";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final AppSession app = new AppSession();

    @Before
    public void setUp() throws Exception {
        for (String name : new String[]{"hall.png", "class.png"}) {
            Files.write(folder.newFile(name).toPath(), Base64.getDecoder().decode(PNG));
        }
        System.setProperty(ImageGridActivity.FOLDER_PROPERTY, folder.getRoot().getPath());
    }

    @Test
    public void introductionWithPicturesIsWhatTheDetailPageShows() throws Exception {
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        BusinessIntroduceActivity form = Robolectric.buildActivity(BusinessIntroduceActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_title)).setText("关于我们");
        ((EditText) form.findViewById(R.id.et_comment)).setText("十年少儿美术教学，小班授课。");
        RecyclerView images = form.findViewById(R.id.recyclerView);
        images.getChildAt(0).performClick(); // the add tile
        AppTestSupport.pickImages(form, 2);
        assertEquals(3, images.getAdapter().getItemCount());
        form.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.waitFor("the introduction sent", form::isFinishing);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());

        Intent open = new Intent().putExtra("business_id", "1");
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        AppTestSupport.waitFor("the new introduction", () ->
                "十年少儿美术教学，小班授课。".equals(EditShopTest.text(detail, R.id.tv_business_introduce)));
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_pic)).getAdapter().getCount());
    }

    @Test
    public void courseIntroductionIsStoredForTheShop() throws Exception {
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        BusinessCourseInfoActivity form = Robolectric.buildActivity(BusinessCourseInfoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_title)).setText("季度班课程");
        ((EditText) form.findViewById(R.id.et_comment)).setText("素描、水彩、创意画，共24课时。");
        RecyclerView images = form.findViewById(R.id.recyclerView);
        images.getChildAt(0).performClick();
        AppTestSupport.pickImages(form, 1);
        form.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.waitFor("the course introduction sent", form::isFinishing);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        String stored = ApiClient.createService(ApiService.class).getCourseInfo("1").blockingFirst().string();
        assertTrue(stored, stored.contains("素描、水彩、创意画，共24课时。"));
    }

    @Test
    public void introductionNeedsTitleAndText() throws Exception {
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        BusinessIntroduceActivity form = Robolectric.buildActivity(BusinessIntroduceActivity.class).setup().get();
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写商家介绍标题", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        ((EditText) form.findViewById(R.id.et_title)).setText("关于我们");
        ((EditText) form.findViewById(R.id.et_comment)).setText("   ");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写商家介绍内容", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void editorsCloseWithoutBusinessLogin() {
        BusinessIntroduceActivity introduce = Robolectric.buildActivity(BusinessIntroduceActivity.class).setup().get();
        assertTrue(introduce.isFinishing());
        assertEquals("登录信息过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(BusinessCourseInfoActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(BusinessImageAddActivity.class).setup().get().isFinishing());
    }
}
