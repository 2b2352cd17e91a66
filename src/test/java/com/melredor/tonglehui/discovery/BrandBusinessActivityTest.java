/*
 * Robolectric tests drive the brand screen reached by tapping the current page of the home
 * header's gallery. They check its title, its three branch rows and that a row click starts
 * DetailActivity with that row's business_id. They also check that a pull reloads the list, that a
 * reload with the server stopped shows the error layout, and that an unknown brand id shows the
 * empty text. openFromTheDeals, row and pull share the waiting pattern: act, then poll
 * AppTestSupport.waitFor until the spinner stops or a view holder is bound, because loads finish
 * off the test thread.
 */
package com.melredor.tonglehui.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.DeviceGeocoder;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.business.BrandBusinessActivity;
import com.melredor.tonglehui.home.HomeScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class BrandBusinessActivityTest {
    /**
     * A fresh session per test; the refresh test stops its server so that later loads fail.
     */
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void theDealListsItsBrandsBranchesNearestFirstAndARowOpensOne() throws Exception {
        BrandBusinessActivity brand = openFromTheDeals();
        assertEquals("品牌专区", ((TextView) brand.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = brand.findViewById(R.id.rv_brand);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("小画家美术(朝阳大悦城店)", row(list, 0));
        // The nearest branch comes first and the farthest of the three comes last, so rows 0 and 2
        // pin the ordering.
        assertEquals("小画家美术(中关村店)", row(list, 2));

        // row(list, 2) scrolled away from the top, so this scrolls back and waits until position 0
        // has a bound holder again; otherwise findViewHolderForAdapterPosition(0) below could
        // return null.
        row(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is read once.
        Intent detail = shadowOf(brand).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // "1" is the id of the first row's branch, the one that was clicked.
        assertEquals("1", detail.getStringExtra("business_id"));
    }

    @Test
    public void pullingRefreshesTheListAndAFailedRefreshShowsTheErrorState() throws Exception {
        BrandBusinessActivity brand = openFromTheDeals();
        final SwipeRefreshLayout refresh = brand.findViewById(R.id.srl_refresh);
        pull(refresh);
        // pull set the spinner on, so waiting for it to go off waits for the reload to finish
        // rather than passing at once.
        AppTestSupport.waitFor("the reload", () -> !refresh.isRefreshing());
        assertEquals(3, ((RecyclerView) brand.findViewById(R.id.rv_brand)).getAdapter().getItemCount());

        // With the server down, the next reload fails, and the screen is expected to swap to its
        // error layout.
        app.server().stop();
        pull(refresh);
        AppTestSupport.waitFor("the error state", () -> brand.findViewById(R.id.ll_error_refresh).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBrandWithoutBranchesSaysSo() throws Exception {
        HomeScreens.openHome();
        // Built directly with explicit extras instead of through the home gallery, so the brand id
        // can be one with no branches.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BrandBusinessActivity.class);
        intent.putExtra("business_id", "99"); // no business belongs to brand 99
        intent.putExtra("business_name", "活动专区");
        final BrandBusinessActivity brand = Robolectric.buildActivity(BrandBusinessActivity.class, intent).setup().get();
        AppTestSupport.waitFor("the empty state", () -> brand.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无品牌商家信息！", ((TextView) brand.findViewById(R.id.tv_no_tips)).getText().toString());
    }

    private static BrandBusinessActivity openFromTheDeals() throws Exception {
        MainActivity main = HomeScreens.openHome();
        final ViewPager gallery = HomeScreens.header(main).findViewById(R.id.vp_gallery);
        // The gallery's adapter is null or empty until the deals arrive, so there is no page to
        // click before then.
        AppTestSupport.waitFor("the deals", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0);
        AppTestSupport.click(HomeScreens.currentPage(gallery));
        final BrandBusinessActivity brand = AppTestSupport.follow(main, BrandBusinessActivity.class);
        final SwipeRefreshLayout refresh = brand.findViewById(R.id.srl_refresh);
        // The spinner going off marks the end of the first load, so callers can read the rows at
        // once.
        AppTestSupport.waitFor("the brand's list", () -> !refresh.isRefreshing());
        return brand;
    }

    private static String row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout, so the holder may not exist yet; polling waits
        // for it to be bound.
        AppTestSupport.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_address_name))
                .getText().toString();
    }

    /**
     * The user's pull: the layout reports it to the screen's listener at the end of its spinner
     * animation, which does not run without a renderer, so the listener is called here.
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set before the listener runs so that the caller's wait on !isRefreshing cannot pass
        // before the reload has ended.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
