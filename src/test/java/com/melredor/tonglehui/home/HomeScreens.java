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

import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

/** The ways into the home tab and its parts that the home, discovery and search tests share. */
public final class HomeScreens {
    /** data.json's user 1. */
    public static final String USER_PHONE = "13800000001";

    private HomeScreens() {
    }

    /**
     * The device in Beijing, the app launched as the launcher does (on a fresh install, or again with
     * what it cached), on the home tab once its first page is listed.
     */
    public static MainActivity openHome() throws Exception {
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
