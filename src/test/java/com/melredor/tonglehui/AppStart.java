package com.melredor.tonglehui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric, its Android host (README: mvn -B -q test -Dtest=AppStart).
 * AppSession starts the backend stand-in and points the app at it; the test puts the device in
 * Beijing, launches the launcher activity as a tap on the icon would, grants the permissions it asks for as a user would,
 * follows each activity it starts, and prints the screen it ends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AppStart {

    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void start() throws Exception {
        AppTestSupport.deviceAt(39.92, 116.46, "北京市");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        System.out.println("launched " + screen.getClass().getName());
        Activity next;
        while ((next = nextScreen(screen)) != null) {
            screen = next;
            System.out.println("started " + screen.getClass().getName());
        }
        final Activity shown = screen;
        RecyclerView list = shown.findViewById(R.id.rv_home);
        if (list != null) {
            AppTestSupport.waitFor("the home list", () -> list.getAdapter() != null
                    && list.getAdapter().getItemCount() > 2);
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        System.out.println("screen: " + shown.getClass().getName());
        System.out.println("texts: " + AppTestSupport.screenTexts(shown.getWindow().getDecorView()));
        if (list != null) {
            for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                System.out.println("row " + i + ": " + AppTestSupport.visibleTexts(
                        list.findViewHolderForAdapterPosition(i).itemView));
            }
        }
    }

    /** The activity that the screen started, started in turn; permission requests are granted. */
    private static Activity nextScreen(Activity screen) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            ShadowActivity shadow = shadowOf(screen);
            Intent intent = shadow.peekNextStartedActivity();
            if (intent != null) {
                shadow.getNextStartedActivity();
                if (intent.getComponent() == null) {
                    System.out.println("asked the system for " + intent); // no such app on this host
                    continue;
                }
                Activity next = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
                if (next instanceof PermissionActivity) {
                    grant(next);
                    continue;
                }
                return next;
            }
            if (screen.isFinishing() && i > 100) {
                return null;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user taps "allow" on the system's permission dialog, if it asked. */
    private static void grant(Activity asking) {
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        if (request == null) {
            return; // it only looked whether to show a rationale first
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        System.out.println("granted " + java.util.Arrays.toString(request.requestedPermissions));
    }
}
