/*
 * Drives the signed-in user's order list through Robolectric against the session rule's server.
 * start() signs in a fixed phone, opens UserOrderActivity and waits for its six rows. rowWith
 * finds a row by its visible text, so the tests do not depend on row order. One test opens a paid
 * order's detail. The other two reopen an unpaid course order's pay screen, change its cash coupon
 * or referee and pay with Alipay; each payment ends in the 支付失败 toast, the stored order keeps
 * status 2 and no further screen starts.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.message.UseCashCouponActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** UserOrderActivity, the list of all the user's orders: a paid one's detail, an unpaid course order paid again. */
@RunWith(RobolectricTestRunner.class)
public class UserOrdersTest {
    @Rule
    public final AppSession app = new AppSession();
    private UserOrderActivity orders;
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        AppTestSupport.signIn("13800000001");
        orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        list = orders.findViewById(R.id.rv_data);
        // The orders arrive asynchronously, so the test waits on the adapter count rather than
        // trusting setup(). Six is the number of orders this user has on the test server; changing
        // that data makes every test here time out.
        AppTestSupport.waitFor("the orders", () -> list.getAdapter().getItemCount() == 6);
    }

    /** The row that shows the text. */
    private View rowWith(String text) throws Exception {
        // Walks adapter positions rather than attached child views, so every order is checked.
        // When no row matches, it throws an AssertionError naming the text, so a missing order
        // fails clearly instead of with a null pointer.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            if (AppTestSupport.visibleTexts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void aPaidOrderOpensItsDetail() throws Exception {
        assertEquals("我的订单", ((TextView) orders.findViewById(R.id.tv_title)).getText().toString());
        AppTestSupport.click(rowWith("月卡"));
        UserOrderDetailActivity detail = AppTestSupport.follow(orders, UserOrderDetailActivity.class);
        // The detail must show the order's name, card kind, number 900005, payment way and amount
        // 29.90 together. containsAll ignores their order and any extra texts on the screen.
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("月卡", "线下折扣卡", "900005", "微信支付", "29.90")));
    }

    @Test
    public void anUnpaidCourseOrderIsPaidAgainWithOrWithoutItsCashCoupon() throws Exception {
        View unpaid = rowWith("小画家美术体验课");
        // The 去付款 label on the row marks it unpaid. Clicking that row opens the course pay screen,
        // not the detail screen as in the paid case.
        assertTrue(AppTestSupport.visibleTexts(unpaid).contains("去付款"));
        AppTestSupport.click(unpaid);
        final PayedCourseOrActivityOrderActivity pay = AppTestSupport.follow(orders, PayedCourseOrActivityOrderActivity.class);
        final TextView price = pay.findViewById(R.id.tv_tonglehui_price);
        // The price first reads 80.00 once the cash coupons have loaded. With the coupon row
        // showing 30, this lines up as 110.00 less 30.
        AppTestSupport.waitFor("the cash coupons", () -> "80.00".equals(price.getText().toString()));
        assertTrue(Screens.texts(pay).containsAll(java.util.Arrays.asList("900003", "30")));

        AppTestSupport.click(pay.findViewById(R.id.ll_coupon));
        UseCashCouponActivity use = AppTestSupport.follow(pay, UseCashCouponActivity.class);
        RecyclerView coupons = use.findViewById(R.id.rv_data);
        // This screen passes no reward balance, so there is none to use.
        AppTestSupport.click(Screens.row(coupons, 1));
        // Row 1 is refused with a toast and the price is left alone. Row 0 then sets the price to
        // 110.00, 30 above the 80.00 shown with the coupon.
        assertEquals("暂无可用奖励金", ShadowToast.getTextOfLatestToast());
        AppTestSupport.click(Screens.row(coupons, 0));
        assertEquals("110.00", price.getText().toString());

        // Alipay is selected before confirming. The toast is polled because the payment's failure
        // is reported asynchronously.
        AppTestSupport.click(pay.findViewById(R.id.rl_alipay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        AppTestSupport.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment the stored order 900003 keeps status 2 and no activity is
        // started, so the user stays on the pay screen.
        assertEquals(2, Screens.storedOrder("1", "900003").getStatus());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aCouponTheOrderDoesNotReachIsRefusedAndTheRefereeIsKept() throws Exception {
        AppTestSupport.click(rowWith("小画家美术体验课"));
        PayedCourseOrActivityOrderActivity pay = AppTestSupport.follow(orders, PayedCourseOrActivityOrderActivity.class);
        // The modify link opens the referee phone for editing; the number typed next must survive
        // the refused payment below.
        AppTestSupport.click(pay.findViewById(R.id.tv_modify_referee_phone));
        ((TextView) pay.findViewById(R.id.et_referee_phone)).setText("13900000002");
        AppTestSupport.click(pay.findViewById(R.id.ll_coupon));
        UseCashCouponActivity use = AppTestSupport.follow(pay, UseCashCouponActivity.class);
        AppTestSupport.click(Screens.row((RecyclerView) use.findViewById(R.id.rv_data), 3)); // 300 from 2000
        AppTestSupport.click(pay.findViewById(R.id.rl_alipay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        // On this path a confirm dialog appears, and its tv_confirm_price button sends the
        // payment. The server answers with the 优惠券不可用 toast because the order does not reach the
        // coupon's threshold.
        AppTestSupport.click(Screens.latestDialog().findViewById(R.id.tv_confirm_price));
        AppTestSupport.waitFor("the refusal", () -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        // A refused coupon neither starts a screen nor changes the stored status, so the same
        // order can be paid again at once.
        assertEquals(2, Screens.storedOrder("1", "900003").getStatus());

        AppTestSupport.click(pay.findViewById(R.id.ll_coupon));
        use = AppTestSupport.follow(pay, UseCashCouponActivity.class);
        // Picking row 0 replaces the refused coupon. Alipay is still selected from the first
        // attempt, so only confirm is clicked, and no dialog is clicked this time.
        AppTestSupport.click(Screens.row((RecyclerView) use.findViewById(R.id.rv_data), 0));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        AppTestSupport.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        start(); // the list again: the order now carries the referee
        AppTestSupport.click(rowWith("小画家美术体验课"));
        pay = AppTestSupport.follow(orders, PayedCourseOrActivityOrderActivity.class);
        // The referee typed before the refused attempt appears on the reopened pay screen. So it
        // was stored with the order, not only held in the earlier screen's field.
        assertTrue(Screens.texts(pay).contains("13900000002"));
    }
}
