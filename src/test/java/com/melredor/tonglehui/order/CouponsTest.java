/*
 * Opens MyCouponActivity the way a user does, through the Me tab of MainActivity and its coupon
 * row, and checks what the list shows for a user with coupons and for one without. Location
 * permission and a device position are set before the main screen is built. The main looper is
 * idled after switching tabs so the coupon row is ready to click.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.message.DistanceActivity;
import com.melredor.tonglehui.message.MyCouponActivity;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的优惠券 (MyCouponActivity), opened from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    @Rule
    public final AppSession app = new AppSession();

    /** MyCouponActivity as the 我的 tab of the main screen opens it. */
    private MyCouponActivity openFromMeTab() throws Exception {
        // Both are set before MainActivity is built, so they are in place from its first start.
        AppTestSupport.grantLocation();
        AppTestSupport.deviceAt(39.92, 116.46, "北京市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.click(main.findViewById(R.id.rl_3));
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.click(main.findViewById(R.id.ll_my_coupon));
        return AppTestSupport.follow(main, MyCouponActivity.class);
    }

    @Test
    public void theUsersCouponsAreListedAndLeadToNearbyBusinesses() throws Exception {
        AppTestSupport.signIn("13800000001");
        ApiClient.createService(ApiService.class).saveCoupon("1").blockingFirst(); // the red packet, taken on the home page
        MyCouponActivity coupons = openFromMeTab();
        final RecyclerView list = coupons.findViewById(R.id.rv_data);
        // saveCoupon adds the red packet to the user's one coupon, so the list waits for two rows.
        AppTestSupport.waitFor("the two coupons", () -> list.getAdapter().getItemCount() == 2);
        assertTrue(Screens.texts(coupons).containsAll(java.util.Arrays.asList("新人红包", "暑期优惠券")));
        long now = System.currentTimeMillis(); // 新人红包 holds for 30 days
        // The validity line is computed from the current time: now through now plus 30 days of
        // 86400000 ms each, formatted by AppUtils.longToDateB. The check assumes the date does not
        // roll over between saving the coupon and this line.
        assertTrue(Screens.texts(coupons).contains(". " + AppUtils.longToDateB(now) + "到" + AppUtils.longToDateB(now + 30 * 86400000L)));
        // Tapping a coupon's tv_award opens DistanceActivity, the nearby businesses.
        AppTestSupport.click(Screens.row(list, 0).findViewById(R.id.tv_award));
        Intent next = shadowOf(coupons).getNextStartedActivity();
        assertEquals(DistanceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutCouponsItSaysSo() throws Exception {
        AppTestSupport.signIn("13900000002");
        MyCouponActivity coupons = openFromMeTab();
        final View none = coupons.findViewById(R.id.tv_no_data);
        // The empty note appears only after the answer arrives, so the test waits for it before
        // reading.
        AppTestSupport.waitFor("the empty answer", () -> none.getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(coupons).contains("暂无优惠券"));
    }
}
