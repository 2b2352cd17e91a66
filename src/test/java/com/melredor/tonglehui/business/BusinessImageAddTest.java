/*
 * Drives the shop picture editor through Robolectric. Each test opens BusinessImageAddActivity as
 * a logged-in business, picks pictures from PNG files written to a temporary folder, and submits.
 * setUp has to run before any screen is built, because the screen loads the shop's saved pictures
 * for the login made there and the picker lists the folder named by a system property. The tests
 * check the count rules that the submit toasts name (one top picture, four banners, four to
 * sixteen environment pictures), and that a submitted set comes back when the screen is opened
 * again.
 */
package com.melredor.tonglehui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;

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

/** The shop's top, banner and environment pictures, picked on the device. */
@RunWith(RobolectricTestRunner.class)
public class BusinessImageAddTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so picked files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Supplies the backend the screens talk to; app.server().fail(path) makes one endpoint answer
     * with a failure.
     */
    @Rule
    public final AppSession app = new AppSession();

    @Before
    public void setUp() throws Exception {
        // Writes the same PNG bytes under six names, so the picker has a grid of files to choose
        // from.
        for (int i = 1; i <= 6; i++) {
            Files.write(folder.newFile("shop" + i + ".png").toPath(), Base64.getDecoder().decode(ShopIntroduceTest.PNG));
        }
        // Makes the image grid list this folder; it must be set before any activity that opens the
        // picker is built.
        System.setProperty(ImageGridActivity.FOLDER_PROPERTY, folder.getRoot().getPath());
        // The editor reads the business login when it opens, so the session must exist before
        // buildActivity. Without a login the editor closes at once.
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
    }

    @Test
    public void savedPicturesShowAndThoseSentAreThereOnReopening() throws Exception {
        // setup() runs create, start and resume, so the load of saved pictures starts here and
        // finishes asynchronously.
        BusinessImageAddActivity screen = Robolectric.buildActivity(BusinessImageAddActivity.class).setup().get();
        final RecyclerView intro = screen.findViewById(R.id.rv_intro);
        // Waits on the environment list because the load is asynchronous; two is shop1's saved
        // count. Once it has arrived, the banner list already holds four and the filled top slot
        // has hidden its add button.
        AppTestSupport.waitFor("the shop's pictures", () -> intro.getAdapter().getItemCount() == 2);
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.rv_banner)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_top_image).getVisibility());
        // Three picks added to the two loaded pictures make five, the count the reopened screen
        // must show.
        click(screen, R.id.iv_intro_image);
        AppTestSupport.pickImages(screen, 3);
        screen.confirmView.performClick();
        // isFinishing turns true only after the backend accepts the submit, so this also waits for
        // the upload.
        AppTestSupport.waitFor("the pictures sent", screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // A fresh activity fetches the pictures again from the backend, so five (2 saved + 3
        // picked) shows the upload was stored and not only held by the first screen.
        BusinessImageAddActivity again = Robolectric.buildActivity(BusinessImageAddActivity.class).setup().get();
        final RecyclerView saved = again.findViewById(R.id.rv_intro);
        AppTestSupport.waitFor("the pictures saved", () -> saved.getAdapter().getItemCount() == 5);
    }

    @Test
    public void picturesArePickedForEachSlotAndCheckedOnSubmit() throws Exception {
        // With the load failing, every slot starts empty, so each validation message can be
        // reached in turn.
        app.server().fail("i/business/images/1");
        BusinessImageAddActivity screen = Robolectric.buildActivity(BusinessImageAddActivity.class).setup().get();
        AppTestSupport.waitFor("the load's error", () -> "获取商家图片失败".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView banners = screen.findViewById(R.id.rv_banner);
        RecyclerView intro = screen.findViewById(R.id.rv_intro);
        // Nothing has been picked yet, and the top picture is the first rule checked.
        screen.confirmView.performClick();
        assertEquals("商家顶部图不能为空", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.iv_top_image);
        AppTestSupport.pickImages(screen, 1);
        // The add button hides once the single top picture is in, so that slot holds at most one.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_top_image).getVisibility());
        click(screen, R.id.iv_banner_image);
        AppTestSupport.pickImages(screen, 2);
        click(screen, R.id.iv_banner_image);
        AppTestSupport.pickImages(screen, 2); // added to the two held, within the room left
        // Two picks plus two picks give the four banners.
        assertEquals(4, banners.getAdapter().getItemCount());
        // At four banners the add button hides, which caps the slot.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_banner_image).getVisibility());
        click(screen, R.id.iv_intro_image);
        AppTestSupport.pickImages(screen, 3);
        assertEquals(3, intro.getAdapter().getItemCount());
        // Top and banners now pass, so the environment count is the rule reached; three is below
        // the minimum of four.
        screen.confirmView.performClick();
        assertEquals("商家环境展示图片必须为4-16张", ShadowToast.getTextOfLatestToast());
        // A refused submit keeps the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void bannerPicturesMustBeFour() throws Exception {
        app.server().fail("i/business/images/1");
        BusinessImageAddActivity screen = Robolectric.buildActivity(BusinessImageAddActivity.class).setup().get();
        click(screen, R.id.iv_top_image);
        AppTestSupport.pickImages(screen, 1);
        click(screen, R.id.iv_banner_image);
        AppTestSupport.pickImages(screen, 3);
        // Three banners leave the add button showing, because the slot still has room for one.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_banner_image).getVisibility());
        // The top picture is present, so the banner count is the rule that fails.
        screen.confirmView.performClick();
        assertEquals("商家轮播图必须为4张", ShadowToast.getTextOfLatestToast());
    }

    /** A ButterKnife click, then the frame that lets the next one through. */
    private static void click(BusinessImageAddActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Every test clicks a slot right after a picker returns; without this idle the next click
        // would be dropped and the following pick would go to the wrong slot.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
