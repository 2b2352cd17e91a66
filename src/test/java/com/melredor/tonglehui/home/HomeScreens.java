package com.melredor.tonglehui.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.SplashActivity;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The ways into the home tab and its parts that the tests of issue 3 share. */
public final class HomeScreens {
    /** data.json's user 1. */
    public static final String USER_PHONE = "13800000001";

    private HomeScreens() {
    }

    /** The device in Beijing, the app launched as the launcher does, on the home tab once its first page is listed. */
    public static MainActivity openHome() throws Exception {
        freshDevice();
        return launch();
    }

    /** Launches the app again on this device (the cache kept), up to the home tab's first page. */
    public static MainActivity launch() throws Exception {
        AppTestSupport.grantLocation();
        AppTestSupport.deviceAt(39.92, 116.46, "北京市");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        final MainActivity main = AppTestSupport.follow(splash, MainActivity.class);
        final RecyclerView list = main.findViewById(R.id.rv_home);
        AppTestSupport.waitFor("the first page of businesses", () -> list.getAdapter().getItemCount() > 1
                && "北京".equals(Constants.city));
        return main;
    }

    /**
     * What a fresh install on a device has: an empty cache (the cache is a singleton that outlives
     * one test's application), a UI thread named "main" and clicks let through.
     */
    public static void freshDevice() throws Exception {
        AppTestSupport.nameMainThread();
        AppTestSupport.enableClicks();
        DataCache.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /**
     * A user's tap: ButterKnife's click listeners take one click per frame, so the frame is let
     * run after it.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The header row of the home list (banner, shortcuts, deals gallery). */
    public static View header(MainActivity main) throws Exception {
        final RecyclerView list = main.findViewById(R.id.rv_home);
        list.scrollToPosition(0);
        AppTestSupport.waitFor("the home header", () -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The page a pager shows now (the child at its scroll offset). */
    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }
}
