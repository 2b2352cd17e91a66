/*
 * Tests the logged-in profile screen and its two child screens: changing the portrait, the
 * nickname and the birthday, and logging out. memberInfo logs in user 13800000001 through the
 * backend before opening MemberInfoActivity, because without a login each profile screen closes at
 * once. Changes are checked three ways: on screen, through bus event types (3 for the portrait, 2
 * for the nickname, 7 for logout), and by clearing the cache and logging in again to read what the
 * backend kept. The portrait test writes a real PNG into a temporary folder and steers the image
 * picker to it with a system property. findFirst then locates the dialog list and picker checkbox
 * by type.
 */
package com.melredor.tonglehui.member_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.aboutus.AboutUsActivity;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** MemberInfoActivity with ModifyNicknameActivity and BirthdayActivity. */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest {
    /**
     * Holds the PNG that the album picker lists. JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final AppSession app = new AppSession();

    private static PhoneLoginBean.ConsumerInfoBean cachedUser() {
        return AppGlobals.getGson().fromJson(AppTestSupport.cachedLogin(), PhoneLoginBean.class).getConsumer_info();
    }

    /**
     * The login must come first, because MemberInfoActivity closes when no login is cached.
     */
    private static MemberInfoActivity memberInfo() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        return AppTestSupport.open(MemberInfoActivity.class);
    }

    /**
     * Reports whether the session's bus saw an event of the given type.
     */
    private boolean posted(int type) {
        return app.busTypes().contains(type);
    }

    @Test
    public void aPictureFromTheAlbumBecomesThePortrait() throws Exception {
        // A 4 by 4 ARGB bitmap saved as PNG is enough for the picker to list it as an image.
        File picture = folder.newFile("me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Points the picker at the temporary folder, so me.png is the only picture it can show.
        System.setProperty(ImageGridActivity.FOLDER_PROPERTY, folder.getRoot().getPath());
        MemberInfoActivity info = memberInfo();
        String oldIcon = cachedUser().getIcon();

        AppTestSupport.click(info.findViewById(R.id.rl_head));
        // Tapping the head row opens a dialog whose list offers the sources: item 0 is the album
        // here and item 1 is the camera below.
        Dialog sources = ShadowDialog.getLatestDialog();
        ListView list = findFirst(sources.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The album choice starts the picker for a result, and that same intent opens the picker
        // and is later used to deliver the result back.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = AppTestSupport.open(ImageGridActivity.class, pick);
        shadowOf(Looper.getMainLooper()).idle();
        // Ticks the first checkbox, which belongs to the single picture in the folder.
        CheckBox tick = findFirst(picker.getWindow().getDecorView(), CheckBox.class);
        tick.performClick();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        // Hands the picker's result code and intent back to the profile screen, as the system
        // would when the picker closes.
        shadowOf(info).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The upload is asynchronous, so the test waits until the cached icon carries the consumer
        // icon URL prefix.
        AppTestSupport.waitFor("the uploaded portrait", () -> cachedUser().getIcon().startsWith(Constants.CONSUMER_ICON_URL));
        assertNotEquals(oldIcon, cachedUser().getIcon());
        assertTrue(posted(3));
        // The camera choice still allows one picture after that.
        final String first = cachedUser().getIcon();
        AppTestSupport.click(info.findViewById(R.id.rl_head));
        list = findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppTestSupport.pickImages(info, 1);
        AppTestSupport.waitFor("the second portrait", () -> !first.equals(cachedUser().getIcon()));
        // The backend keeps it: the next login brings the new portrait.
        String icon = cachedUser().getIcon();
        DataCache.getInstance(RuntimeEnvironment.getApplication()).clear();
        AppTestSupport.logIn("13800000001", "123456");
        assertEquals(icon, cachedUser().getIcon());
    }

    @Test
    public void aNewNicknameIsShownAndKeptByTheBackend() throws Exception {
        final MemberInfoActivity info = memberInfo();
        AppTestSupport.click(info.findViewById(R.id.rl_nickname));
        final ModifyNicknameActivity modify = AppTestSupport.follow(info, ModifyNicknameActivity.class);
        // The edit field opens pre-filled with the current nickname.
        EditText name = modify.findViewById(R.id.et_nickname);
        assertEquals("童童妈妈", name.getText().toString());
        name.setText("小童妈");
        // confirmView is the screen's own confirm control, clicked directly.
        AppTestSupport.click(modify.confirmView);
        AppTestSupport.waitFor("the change", modify::isFinishing);
        assertEquals("小童妈", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue(posted(2));
        // The cached name is updated after the screen shows the change, so the test waits for it
        // separately.
        AppTestSupport.waitFor("the cached name", () -> "小童妈".equals(cachedUser().getName()));
        // Clearing the cache and logging in again shows that the backend stored the new name.
        DataCache.getInstance(RuntimeEnvironment.getApplication()).clear();
        AppTestSupport.logIn("13800000001", "123456");
        assertEquals("小童妈", cachedUser().getName());
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyNicknameActivity.class);
        intent.putExtra("nickname", "童童妈妈");
        ModifyNicknameActivity modify = AppTestSupport.open(ModifyNicknameActivity.class, intent);
        ((EditText) modify.findViewById(R.id.et_nickname)).setText("  ");
        AppTestSupport.click(modify.confirmView);
        AppTestSupport.waitFor("the refusal", () -> "修改昵称失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!modify.isFinishing());
        assertEquals("童童妈妈", cachedUser().getName());
    }

    @Test
    public void aBirthdayIsPickedFromTheDateDialog() throws Exception {
        MemberInfoActivity info = memberInfo();
        AppTestSupport.click(info.findViewById(R.id.ll_birthday));
        BirthdayActivity birthday = AppTestSupport.follow(info, BirthdayActivity.class);
        AppTestSupport.click(birthday.findViewById(R.id.et_birthday));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 5 is June and the field reads
        // 2015-6-1.
        dialog.updateDate(2015, 5, 1);
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2015-6-1", ((EditText) birthday.findViewById(R.id.et_birthday)).getText().toString());
        AppTestSupport.click(birthday.confirmView);
        assertTrue(birthday.isFinishing());
    }

    @Test
    public void loggingOutClearsTheLoginAndReturnsToTheHomeTab() throws Exception {
        MemberInfoActivity info = memberInfo();
        // Opening another screen first shows that logging out closes screens other than the
        // profile too.
        AboutUsActivity about = AppTestSupport.open(AboutUsActivity.class);
        AppTestSupport.click(info.findViewById(R.id.btn_exit));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // After the confirm button, the login cache is empty and event 7 has been posted.
        assertEquals("", AppTestSupport.cachedLogin());
        assertTrue(posted(7));
        assertTrue(about.isFinishing());
        assertTrue(info.isFinishing());
        Intent main = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of -1 makes the check fail if the MAIN_INDEX_PAGE extra is missing, and 0
        // selects the first tab.
        assertEquals(0, main.getIntExtra(Constants.MAIN_INDEX_PAGE, -1));
    }

    @Test
    public void withoutALoginTheProfileScreensClose() {
        // With no login cached, each of the three screens finishes as soon as it opens.
        assertTrue(AppTestSupport.open(MemberInfoActivity.class).isFinishing());
        assertTrue(AppTestSupport.open(ModifyNicknameActivity.class).isFinishing());
        assertTrue(AppTestSupport.open(BirthdayActivity.class).isFinishing());
    }

    /**
     * Depth-first search in child order that returns the view itself if it matches, otherwise the
     * first match among its descendants, or null if there is none.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
