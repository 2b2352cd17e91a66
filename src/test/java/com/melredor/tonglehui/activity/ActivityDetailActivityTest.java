/*
 * Exercises ActivityDetailActivity against the AppSession backend. Each test opens an event by id
 * through open, which waits until the backend's name is shown. It then taps the page and checks
 * what the page shows, the intents it starts, the dialogs it raises and the login cached in
 * DataCache. The controller field ties open to tearDown, so each page a test built goes through
 * pause, stop and destroy afterwards. Taps go through AppTestSupport.click so that posted work
 * runs before the next check.
 */
package com.melredor.tonglehui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.ActivityDetailBean;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.order.PayOrderActivityActivity;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/** The event page: its data from the backend, its links, the navigation sheet and buying. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailActivityTest {
    @Rule
    public final AppSession app = new AppSession();
    /**
     * Set by open and by the failed-load test. It stays null if a test fails before building a
     * page, which tearDown allows for.
     */
    private ActivityController<ActivityDetailActivity> controller;

    @After
    public void tearDown() {
        // A stopped page no longer listens for SMS results.
        if (controller != null) {
            // The order of leaving a screen on a device, ending with destroy.
            controller.pause().stop().destroy();
        }
    }

    /** Opens an event as the event list does and waits for its data. */
    private ActivityDetailActivity open(int id, final String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class);
        intent.putExtra(Constants.EXTRA_ACTIVITY_ID, id);
        controller = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup();
        final ActivityDetailActivity page = controller.get();
        // Polls until tv_name holds the expected name, which means the page has bound the
        // backend's reply. A wrong id or a failed load ends in waitFor's timeout AssertionError
        // after ten seconds.
        AppTestSupport.waitFor("the event " + name, () -> name.equals(text(page, R.id.tv_name)));
        return page;
    }

    private static String text(ActivityDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void click(ActivityDetailActivity page, int id) {
        // Goes through AppTestSupport.click, so the looper runs what the click posted and
        // ButterKnife accepts the next click.
        AppTestSupport.click(page.findViewById(id));
    }

    private static void installApp(String packageName) {
        // Registers a package in the shadow package manager so the page finds that app installed;
        // both the package name and its ApplicationInfo are filled in.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void typeAndConfirm(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.et_msg)).setText(text);
        // Pressing the positive button and then idling the main looper runs the dialog's handler
        // and whatever it posts before the test reads the next dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheEventItsPricesAndBuyersAndAsksItsPageForTheDetail() throws Exception {
        ActivityDetailActivity page = open(1, "亲子绘画周末营");
        // The expected texts follow the backend's data for event 1. The button shows the range of
        // its two prices, 199 to 299.
        assertEquals("199", text(page, R.id.tv_price));
        assertEquals("199-299", text(page, R.id.tv_btn_price));
        assertEquals("￥169-259", text(page, R.id.tv_vip_price));
        assertEquals("原价：399", text(page, R.id.tv_all_price));
        assertEquals("小画家美术(朝阳大悦城店)", text(page, R.id.tv_business_name));
        assertEquals("已有2人参加", text(page, R.id.tv_buy_count));
        RecyclerView buyers = page.findViewById(R.id.rv_buy);
        assertEquals(2, buyers.getAdapter().getItemCount());
        List<String> texts = AppTestSupport.visibleTexts(buyers);
        // The list's texts go into the failure message, to show what was there instead.
        assertTrue(texts.toString(), texts.contains("小明") && texts.contains("朵朵"));
        assertTrue(((Button) page.findViewById(R.id.btn_buy)).isEnabled());

        // The detail text comes from the asset page's script, asked once the page has loaded.
        WebView web = page.findViewById(R.id.web_view);
        // The page is handed the backend the app is pointed at.
        assertEquals("file:///android_asset/html/activity_detail.html?api=" + app.server().baseUrl(), shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand.
        // The page then evaluates the script with the event id, 1 here.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:getActivitydetail(1)", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void anEndedEventCannotBeBought() throws Exception {
        ActivityDetailActivity page = open(4, "冬季篮球营");
        Button buy = page.findViewById(R.id.btn_buy);
        // Event 4 has ended: the button carries that label and is disabled.
        assertEquals("活动结束", buy.getText().toString());
        assertFalse(buy.isEnabled());
    }

    @Test
    public void customerServiceOpensItsPicture() throws Exception {
        ActivityDetailActivity page = open(1, "亲子绘画周末营");
        click(page, R.id.ll_wechat);
        // peek leaves the intent in place so that follow below can start it.
        Intent next = shadowOf(page).peekNextStartedActivity();
        ArrayList<String> pictures = next.getExtras().getStringArrayList("comment_list");
        assertEquals(1, pictures.size());
        assertEquals(app.server().baseUrl() + "img/service1.png", pictures.get(0));
        PhotoViewActivity photo = AppTestSupport.follow(page, PhotoViewActivity.class);
        // The title counts pictures as position/total, here the first of one.
        assertEquals("1/1", photo.titleView.getText().toString());
    }

    @Test
    public void theBusinessRowOpensTheBusinessPage() throws Exception {
        ActivityDetailActivity page = open(1, "亲子绘画周末营");
        click(page, R.id.ll_business_info);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // The business id travels as a string extra, unlike the int event id.
        assertEquals("1", next.getStringExtra("business_id"));
    }

    @Test
    public void chatDialsTheBusiness() throws Exception {
        ActivityDetailActivity page = open(1, "亲子绘画周末营");
        click(page, R.id.tv_chat_business);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:010-65120002", next.getDataString());
    }

    @Test
    public void navigationSheetOffersTheBuiltInRouteAndTheInstalledMapApp() throws Exception {
        // Installed before the page opens, so the sheet can list that map app.
        installApp("com.autonavi.minimap");
        final ActivityDetailActivity page = open(1, "亲子绘画周末营");
        final RecyclerView options = page.findViewById(R.id.rv_map);
        click(page, R.id.ll_navigation);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_map).getVisibility());
        // Three rows: the built-in route, the installed map app and cancel.
        AppTestSupport.waitFor("the map options", () -> options.getAdapter().getItemCount() == 3);
        // Sizing and laying out the list by hand makes it create its row views, which visibleTexts
        // then reads.
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1000);
        List<String> names = AppTestSupport.visibleTexts(options);
        assertTrue(names.toString(), names.contains("内置导航") && names.contains("高德地图") && names.contains("取消"));

        // This relies on each row showing exactly one text, so that a name's index in names is its
        // row's child index.
        options.getChildAt(names.indexOf("内置导航")).performClick();
        Intent route = shadowOf(page).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        assertTrue(route.getBooleanExtra("map_params", false));
        // Only the first seven characters are compared, so later digits of the latitude do not
        // matter.
        assertEquals("39.9237", route.getStringExtra("map_latitude").substring(0, 7));
        // Choosing an option hides the sheet again.
        assertEquals(View.GONE, page.findViewById(R.id.rl_map).getVisibility());

        // The sheet is opened again for the second option, using the same list and indices.
        click(page, R.id.ll_navigation);
        options.getChildAt(names.indexOf("高德地图")).performClick();
        Intent amap = shadowOf(page).getNextStartedActivity();
        assertTrue(amap.getDataString(), amap.getDataString().startsWith("androidamap://route?"));
        // The event's name is passed as the route's destination name.
        assertTrue(amap.getDataString(), amap.getDataString().contains("&dname=亲子绘画周末营"));
    }

    @Test
    public void anEventThatFailedToLoadIgnoresTheBusinessChatAndBuyTaps() throws Exception {
        AppTestSupport.signIn("13800000001");
        // The event's info request fails, so the page has no event to act on.
        app.server().fail("i/activity/info/1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class);
        intent.putExtra(Constants.EXTRA_ACTIVITY_ID, 1);
        controller = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup();
        ActivityDetailActivity page = controller.get();
        AppTestSupport.waitFor("the failed load", () -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        click(page, R.id.ll_business_info);
        click(page, R.id.tv_chat_business);
        click(page, R.id.btn_buy);
        // None of the three taps started a screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void buyingNeedsALogin() throws Exception {
        ActivityDetailActivity page = open(1, "亲子绘画周末营");
        click(page, R.id.btn_buy);
        // Without a cached login, the buy tap goes to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyingAnEventOfTwoPricesAsksWhichOneAndOpensItsPayment() throws Exception {
        AppTestSupport.signIn("13800000001");
        ActivityDetailActivity page = open(1, "亲子绘画周末营");
        click(page, R.id.btn_buy);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertEquals("199", ((TextView) chooser.findViewById(R.id.tv_price1)).getText().toString());
        assertEquals("299", ((TextView) chooser.findViewById(R.id.tv_price2)).getText().toString());
        // Confirming needs a choice.
        chooser.findViewById(R.id.tv_confirm_price).performClick();
        assertTrue(chooser.isShowing());
        assertNull(shadowOf(page).peekNextStartedActivity());

        // Choosing the second price sends choose_price_type 1, counting from 0; the single-price
        // event below sends 0.
        chooser.findViewById(R.id.ll_price2).performClick();
        chooser.findViewById(R.id.tv_confirm_price).performClick();
        assertFalse(chooser.isShowing());
        Intent pay = shadowOf(page).peekNextStartedActivity();
        assertEquals(PayOrderActivityActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("choose_price_type", -1));
        assertEquals("1", pay.getStringExtra("business_id"));
        // The event's info travels whole, as a serializable extra under Constants.ACTIVITY_INFO.
        assertEquals("亲子绘画周末营", ((ActivityDetailBean.ActivityDetailInfo) pay.getSerializableExtra(Constants.ACTIVITY_INFO)).getName());
        AppTestSupport.follow(page, PayOrderActivityActivity.class);
    }

    @Test
    public void buyingAnEventOfOnePriceOpensItsPaymentAtOnce() throws Exception {
        AppTestSupport.signIn("13800000001");
        ActivityDetailActivity page = open(3, "少儿编程体验课");
        click(page, R.id.btn_buy);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayOrderActivityActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(0, pay.getIntExtra("choose_price_type", -1));
    }

    @Test
    public void buyingWithoutAPhoneBindsOneBySmsCodeFirst() throws Exception {
        // A third-party login carries no phone number, so buying first asks to bind one.
        AppTestSupport.signInThird("qq", "q-501", "QQ妈妈");
        ActivityDetailActivity page = open(1, "亲子绘画周末营");
        click(page, R.id.btn_buy);
        AlertDialog phoneDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("绑定手机", shadowOf(phoneDialog).getTitle().toString());
        typeAndConfirm(phoneDialog, "13700000007");
        AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入验证码", shadowOf(codeDialog).getTitle().toString());
        // The code is the one the SMS SDK logged for this number, read by AppTestSupport.smsCode.
        typeAndConfirm(codeDialog, AppTestSupport.smsCode("13700000007"));
        final DataCache cache = DataCache.getInstance(page);
        // Binding ends when the cached login reply holds the new number. It is written after an
        // answer from another thread, hence the wait.
        AppTestSupport.waitFor("the bound phone in the login", () ->
                ((String) cache.get(Constants.LOGIN_PATH, "")).contains("13700000007"));

        // Still logged in, now with a phone: buying goes on to the price choice.
        click(page, R.id.btn_buy);
        // A non-null price-confirm view shows that the price chooser opened instead of the bind
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_price) != null);
    }

    @Test
    public void bindingRefusesAWrongNumberAndAWrongCode() throws Exception {
        AppTestSupport.signInThird("qq", "q-502", "QQ爸爸");
        ActivityDetailActivity page = open(1, "亲子绘画周末营");
        click(page, R.id.btn_buy);
        AlertDialog phoneDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Five digits are not accepted: no code dialog follows, and the phone dialog stays the
        // latest.
        typeAndConfirm(phoneDialog, "12345");
        assertSame(phoneDialog, ShadowAlertDialog.getLatestAlertDialog());

        // A new buy tap brings the bind dialog back, this time for a valid number.
        click(page, R.id.btn_buy);
        typeAndConfirm(ShadowAlertDialog.getLatestAlertDialog(), "13700000008");
        AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Chosen to differ from the real code: 1111 when the real one is 0000, else 0000.
        String wrong = AppTestSupport.smsCode("13700000008").equals("0000") ? "1111" : "0000";
        // The SMS check answers on its own thread, to the page first and then to this watcher.
        final AtomicInteger answer = new AtomicInteger(Integer.MIN_VALUE);
        EventHandler watcher = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only the answer to submitting a code counts; other SMS events are ignored.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    answer.set(result);
                }
            }
        };
        SMSSDK.registerEventHandler(watcher);
        typeAndConfirm(codeDialog, wrong);
        AppTestSupport.waitFor("the SMS check's answer", () -> answer.get() != Integer.MIN_VALUE);
        // Unregistered at once so the watcher does not hear later SMS events.
        SMSSDK.unregisterEventHandler(watcher);
        // The page's reaction may have been posted to the main thread, so idling runs it before
        // the cache is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A refused code leaves the number out of the cached login.
        assertFalse(((String) DataCache.getInstance(page).get(Constants.LOGIN_PATH, "")).contains("13700000008"));
        click(page, R.id.btn_buy);
        // Still without a phone, buying asks to bind one again.
        assertEquals("绑定手机", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
