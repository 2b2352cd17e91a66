package com.melredor.tonglehui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.member.AccountLoginActivity;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;

import butterknife.internal.DebouncingOnClickListener;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the tests share: the location grant a user gives, waiting for the backend, reading a screen. */
public final class AppTestSupport {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private AppTestSupport() {
    }

    public static void grantLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Puts the device in a city: a last known GPS fix there, and the geocoder's name for it. */
    public static void deviceAt(double latitude, double longitude, String locality) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        DeviceGeocoder.locality = locality;
    }

    /**
     * Signs in as the phone login does once the SMS code is verified: the backend's login reply
     * for that phone, cached raw under Constants.LOGIN_PATH. A null phone signs out.
     */
    public static void signIn(String phone) throws Exception {
        String reply = phone == null ? "" : ApiClient.createService(ApiService.class)
                .loginByPhone("phone", phone, AppUtils.getCurrentTimestamp(), "", "")
                .blockingFirst().string();
        DataCache.getInstance(RuntimeEnvironment.getApplication()).put(Constants.LOGIN_PATH, reply);
    }

    /**
     * Signs in as a third-party login (QQ, WeChat, Weibo) does: the backend's login reply for that
     * account, cached raw under Constants.LOGIN_PATH. Such a user has no phone number yet.
     */
    public static void signInThird(String source, String uid, String name) throws Exception {
        String reply = ApiClient.createService(ApiService.class)
                .login("third", source, uid, "", "", "", "", name, "", "", AppUtils.getCurrentTimestamp(), "")
                .blockingFirst().string();
        DataCache.getInstance(RuntimeEnvironment.getApplication()).put(Constants.LOGIN_PATH, reply);
    }

    /**
     * Names the test's main thread as a device names its main thread ("main"): AppUtils shows
     * toasts only on a thread of that name, and Robolectric's main thread has another.
     */
    public static void nameMainThread() {
        Thread.currentThread().setName("main");
    }

    /**
     * ButterKnife lets one click through a frame: it turns clicks off and posts turning them on.
     * A test that ends right after a click drops that post with its looper and leaves clicks off
     * for the next test; this turns them on again.
     */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Clicks the view and lets the main looper run what the click posted (ButterKnife's click
     * listeners ignore further clicks anywhere until their posted re-enable has run).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // A frame's worth of time lets layout passes and short delays run too.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The SMS code last "sent" to the phone: the SMS stand-in writes it to the log (tag SMSSDK). */
    public static String smsCode(final String phone) throws Exception {
        final String[] code = new String[1];
        waitFor("an SMS code for " + phone, () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
                if (item.msg.contains(" " + phone + " ")) {
                    code[0] = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    /**
     * Runs the action (a click that submits an SMS code) and waits until the SMS SDK has answered
     * it: a handler registered after the screen's hears the answer after the screen did.
     */
    public static void afterSmsAnswer(Runnable action) throws Exception {
        final boolean[] answered = new boolean[1];
        EventHandler listener = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                answered[0] = true;
            }
        };
        SMSSDK.registerEventHandler(listener);
        try {
            action.run();
            waitFor("the SMS SDK's answer", () -> answered[0]);
        } finally {
            SMSSDK.unregisterEventHandler(listener);
        }
    }

    /** Logs in with phone and password through AccountLoginActivity, as a user does. */
    public static void logIn(String phone, String password) throws Exception {
        final AccountLoginActivity login = open(AccountLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.btn_login));
        waitFor("the login of " + phone, login::isFinishing);
    }

    /** The login JSON the app cached (Constants.LOGIN_PATH), "" when logged out. */
    public static String cachedLogin() {
        return DataCache.getInstance(RuntimeEnvironment.getApplication()).get(Constants.LOGIN_PATH, "");
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return open(expected, next);
    }

    /** Starts the activity (created, started, resumed) and keeps it for closeScreens. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Takes the activities this test opened here through their last lifecycle steps, as leaving
     * them does on a device, so that what they registered in static places (SMS handlers) goes
     * with them. Those of earlier tests' applications are only forgotten.
     */
    public static void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().getApplication() == RuntimeEnvironment.getApplication()) {
                screens.get(i).close();
            }
        }
        screens.clear();
    }

    /** Logs a shop in through BusinessLoginActivity, as its owner does, and waits for the stored login. */
    public static void loginBusiness(String email, String password) throws Exception {
        final Activity login = Robolectric.buildActivity(
                com.melredor.tonglehui.member.BusinessLoginActivity.class).setup().get();
        ((TextView) login.findViewById(com.melredor.tonglehui.R.id.et_phone)).setText(email);
        ((TextView) login.findViewById(com.melredor.tonglehui.R.id.et_password)).setText(password);
        login.findViewById(com.melredor.tonglehui.R.id.btn_login).performClick();
        waitFor("the business login", login::isFinishing);
    }

    /**
     * Ticks the first count pictures in the image picker that the activity started last for a
     * result, and hands the picker's answer back to the activity.
     */
    public static void pickImages(Activity from, int count) {
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        List<View> boxes = new ArrayList<>();
        collectViews(picker.findViewById(android.R.id.content), CheckBox.class, boxes);
        for (int i = 0; i < count; i++) {
            boxes.get(i).performClick();
        }
        List<View> buttons = new ArrayList<>();
        collectViews(picker.findViewById(android.R.id.content), Button.class, buttons);
        buttons.get(0).performClick();
        shadowOf(from).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void collectViews(View view, Class<?> type, List<View> into) {
        if (type.isInstance(view) && !(type == Button.class && view instanceof CheckBox)) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), type, into);
            }
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, false);
        return texts;
    }

    /** The same, but only those that show within the screen (not on another page or scrolled away). */
    public static List<String> screenTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, true);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, onScreen);
            }
        }
    }
}
