/*
 * Robolectric tests of the main screen's second tab, each launched from the splash screen with the
 * device placed in Beijing or Shanghai. Each test idles the main looper one second so the splash
 * hands over to MainActivity, clicks rl_2, takes the second fragment from the support fragment
 * manager, and waits for the chosen business's card to fill. The Beijing test then checks the
 * card, reads the fragment's private marker overlay by reflection and pages the gallery; the
 * Shanghai test first waits for that city's home list and then checks the card's price.
 */
package com.melredor.tonglehui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.activity.SplashActivity;
import com.melredor.tonglehui.marker.CloudMarkerOverlay;
import com.melredor.tonglehui.view.rating.BaseRatingBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Tab 2: the recommended businesses near the device on the map, the chosen one's card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class RecommendFragmentTest {
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void mapTabShowsTheBestRatedNearbyBusinessAndOpensItsDetail() throws Exception {
        AppTestSupport.grantLocation();
        AppTestSupport.deviceAt(39.92, 116.46, "北京市");
        // setup() takes the splash activity through create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of main-looper time lets the splash's timed handoff to MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        MainActivity main = AppTestSupport.follow(splash, MainActivity.class);
        main.findViewById(R.id.rl_2).performClick();
        // Index 1 relies on the fragments having been added in tab order, so the second tab's
        // fragment is second in the list.
        RecommendFragment fragment = (RecommendFragment) main.getSupportFragmentManager().getFragments().get(1);
        View tab = fragment.getView();
        final TextView name = tab.findViewById(R.id.tv_address_name);
        // The card fills only after loading, so the wait requires a shown, non-empty name before
        // anything is read.
        AppTestSupport.waitFor("the chosen business's card", () -> name.isShown() && name.length() > 0);
        // Beijing's best rated business comes first (data.json: 浪花少儿游泳(国贸店), 4.9).
        assertEquals("浪花少儿游泳(国贸店)", name.getText().toString());
        assertEquals(4.9f, ((BaseRatingBar) tab.findViewById(R.id.srb_rate)).getRating(), 0.01f);
        assertEquals("512", ((TextView) tab.findViewById(R.id.tv_number)).getText().toString());
        // One marker a business on the map object (the map itself draws nothing here).
        Field overlay = RecommendFragment.class.getDeclaredField("markerOverlay");
        overlay.setAccessible(true);
        CloudMarkerOverlay markers = (CloudMarkerOverlay) overlay.get(fragment);
        // Marker 0 must sit at the first business's latitude, compared to six decimal places.
        assertEquals(39.9087, markers.getMarker(0).getPosition().latitude, 1e-6);
        assertNotNull(markers.getMarker(5));
        // Marker 5 present and marker 6 null together pin the count at six markers, indices 0 to
        // 5.
        assertNull(markers.getMarker(6));

        ViewPager gallery = tab.findViewById(R.id.vp_gallery);
        // Child 0 is the first page only because the pager's pages are added as children in the
        // order they are made.
        gallery.getChildAt(0).performClick(); // the first page, made first
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id travels as a string extra, "4" for the first card's business.
        assertEquals("4", detail.getStringExtra("business_id"));
        // Moving the gallery to page 1 must update the card's name at once, with no wait.
        gallery.setCurrentItem(1);
        assertEquals("小画家美术(朝阳大悦城店)", name.getText().toString());
    }

    @Test
    public void inShanghaiTheMapTabShowsShanghaisBusinessesWithTheirPrices() throws Exception {
        AppTestSupport.grantLocation();
        AppTestSupport.deviceAt(31.23, 121.47, "上海市");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        MainActivity main = AppTestSupport.follow(splash, MainActivity.class);
        final RecyclerView home = main.findViewById(R.id.rv_home);
        // The home list's four items, the header and Shanghai's three businesses, show that the
        // city has become Shanghai before the map tab opens.
        AppTestSupport.waitFor("Shanghai's home list", () -> home.getAdapter().getItemCount() == 4);
        main.findViewById(R.id.rl_2).performClick();
        // Same tab-order assumption as in the Beijing test: the second fragment is this tab's.
        View tab = main.getSupportFragmentManager().getFragments().get(1).getView();
        final TextView name = tab.findViewById(R.id.tv_address_name);
        AppTestSupport.waitFor("the chosen business's card", () -> name.isShown() && name.length() > 0);
        assertEquals("浪花少儿游泳(徐汇店)", name.getText().toString()); // Shanghai's best rated
        // The price is shown with the yen sign before the number.
        assertEquals("￥180", ((TextView) tab.findViewById(R.id.tv_price)).getText().toString());
    }
}
