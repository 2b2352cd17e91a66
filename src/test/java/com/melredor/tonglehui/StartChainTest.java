/*
 * Drives the app's start from SplashActivity to MainActivity against the AppSession backend.
 * Before building the splash, each test arranges the permissions, the GPS fix, the cached login or
 * a failing backend path. It then runs the main looper so the splash's posted work moves on, and
 * follows the MainActivity it started. Replies from the backend and the auto-login arrive on other
 * threads, so the tests await results with AppTestSupport.waitFor rather than asserting them at
 * once.
 */
package com.melredor.tonglehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.melredor.tonglehui.activity.SplashActivity;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.ShareManager;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * DeviceGeocoder answers the app's city lookups with the locality that deviceAt stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class StartChainTest {
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void homeListReportsABackendError() throws Exception {
        // Set before the splash is built, so the home list's first request already fails.
        app.server().fail("i/business/list");
        AppTestSupport.grantLocation();
        AppTestSupport.deviceAt(39.92, 116.46, "北京市");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper's clock by a second lets the splash's delayed, posted steps
        // run, after which it has started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        final MainActivity main = AppTestSupport.follow(splash, MainActivity.class);
        // The toast appears only after the failed reply comes back on another thread, hence the
        // wait.
        AppTestSupport.waitFor("the error toast", () -> "网络故障，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = main.findViewById(R.id.rv_home);
        SwipeRefreshLayout refresh = main.findViewById(R.id.srl_refresh);
        assertEquals(1, list.getAdapter().getItemCount()); // the header alone, no rows, no load-more
        // The pull-to-refresh indicator must be stopped on failure too.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void cachedLoginIsReadAtStart() throws Exception {
        final DataCache cache = DataCache.getInstance(RuntimeEnvironment.getApplication());
        // Clearing first leaves only the login written below in the cache.
        cache.clear();
        // A minimal login reply: ret true and a consumer id of 1, the id the wait below expects as
        // the push alias.
        cache.put(Constants.LOGIN_PATH, "{\"ret\":true,\"consumer_info\":{\"id\":\"1\",\"name\":\"童童妈妈\","
                + "\"phone_number\":\"13800000001\"}}");
        AppTestSupport.grantLocation();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The auto-login sets the signed-in user's id as the push alias.
        AppTestSupport.waitFor("the push alias", () -> "1".equals(cache.get(ShareManager.PUSH_ALIAS_KEY, "")));
    }

    @Test
    public void denyingTheLocationOnceStillLeadsHome() throws Exception {
        // There is no grantLocation here, so the splash has to ask for the location permission.
        AppTestSupport.deviceAt(39.92, 116.46, "北京市");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // AndPermission's screen looks first whether to show a rationale, then asks in a second one.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        Intent ask = shadowOf(splash).getNextStartedActivity();
        Activity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Denied without "don't ask again": the system would show a rationale next time.
        for (String permission : request.requestedPermissions) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Every requested permission is answered as denied and handed to the asking screen as the
        // system would.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // After the denial the splash still finishes and, once its delayed step runs, starts
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        AppTestSupport.follow(splash, MainActivity.class);
    }

    @Test
    public void splashLeadsToHomeTabListingTheBusinesses() throws Exception {
        AppTestSupport.grantLocation();
        AppTestSupport.deviceAt(39.92, 116.46, "北京市");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // The auto-login thread finds no login and says so.
        AppTestSupport.waitFor("the auto-login's toast", () -> ShadowToast.showedToast("登录信息过期，请重新登录！"));
        final MainActivity main = AppTestSupport.follow(splash, MainActivity.class);
        final RecyclerView list = main.findViewById(R.id.rv_home);
        // The list is sorted by distance: the first row is data.json's business nearest to the fix.
        AppTestSupport.waitFor("the nearest business as the first row", () -> {
            // Position 0 is the header. Scrolling to 1 on each round brings the first row into
            // layout, so visibleTexts can read it once the data has arrived.
            list.scrollToPosition(1);
            return AppTestSupport.visibleTexts(list).contains("浪花少儿游泳(国贸店)");
        });
        assertEquals(12, list.getAdapter().getItemCount()); // header, a full page of 10, load-more
    }
}
