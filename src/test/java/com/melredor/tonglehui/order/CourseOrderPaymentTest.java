/*
 * Starts from MyOrder1Activity, whose first fragment lists all of the signed-in user's orders, and
 * taps the unpaid order 900003 to reach PayOrderActivity. The user has saved the red packet first,
 * so the page has two coupons to weigh against the 110 order. Tests read prices from the page's
 * text views and swap coupons through UseCouponActivity. They check the stored order and the
 * toasts after Alipay or WeChat is asked; a WeChat success is delivered through WXPayEntryActivity
 * and followed into PaySuccessActivity.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.message.UseCouponActivity;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paying an unpaid course order from 我的订单: PayOrderActivity and the coupons of UseCouponActivity. */
@RunWith(RobolectricTestRunner.class)
public class CourseOrderPaymentTest {
    @Rule
    public final AppSession app = new AppSession();
    private PayOrderActivity pay;

    @Before
    public void start() throws Exception {
        AppTestSupport.signIn("13800000001");
        // The user took the red packet on the home page: two coupons, of 20 (from 100) and 50 (from 300).
        ApiClient.createService(ApiService.class).saveCoupon("1").blockingFirst();
        MyOrder1Activity orders = Robolectric.buildActivity(MyOrder1Activity.class).setup().get();
        // The first fragment of the pager holds the all-orders list; its adapter is set only after
        // loading, hence the null check in the wait.
        final RecyclerView all = orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_data);
        AppTestSupport.waitFor("the orders", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 5);
        AppTestSupport.click(Screens.row(all, 0)); // 900003, unpaid, 110
        pay = AppTestSupport.follow(orders, PayOrderActivity.class);
    }

    private String text(int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnpaidOrderIsPaidWithItsCouponAndAlipayAnswersUnpaid() throws Exception {
        assertEquals("900003", text(R.id.tv_order_number));
        // The page applies the 20 coupon by itself: 110 reaches its 100 threshold while the 50
        // coupon needs 300, so the price is 110 - 20 = 90.
        assertEquals("20", text(R.id.tv_coupon1));
        assertEquals("90", text(R.id.tv_tonglehui_price));
        AppTestSupport.click(pay.findViewById(R.id.rl_alipay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        AppTestSupport.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        AllOrderBean stored = Screens.storedOrder("1", "900003");
        // Status stays 2 after Alipay answers with a failure, while pay way 1 records that Alipay
        // was asked.
        assertEquals(2, stored.getStatus());
        assertEquals(1, stored.getPay_way());
    }

    @Test
    public void useCouponOffersTheUsableCouponsOrNone() throws Exception {
        AppTestSupport.click(pay.findViewById(R.id.ll_coupon));
        // peek reads the intent without taking it off the queue, so follow below can still open
        // it.
        Intent intent = shadowOf(pay).peekNextStartedActivity();
        assertEquals("900003", ((AllOrderBean) intent.getSerializableExtra("no_pay_order")).getOrder_id());
        UseCouponActivity use = AppTestSupport.follow(pay, UseCouponActivity.class);
        RecyclerView coupons = use.findViewById(R.id.rv_data);
        assertEquals(3, coupons.getAdapter().getItemCount()); // none, the usable 20, the 50 from 300
        // Row 0 is no coupon, so the page drops the discount and shows the full 110.
        AppTestSupport.click(Screens.row(coupons, 0));
        assertTrue(use.isFinishing());
        assertEquals("不使用优惠券", text(R.id.tv_coupon1));
        assertEquals("110", text(R.id.tv_tonglehui_price));

        AppTestSupport.click(pay.findViewById(R.id.ll_coupon));
        use = AppTestSupport.follow(pay, UseCouponActivity.class);
        // Row 1 is the usable 20 coupon, which brings the price back to 90.
        AppTestSupport.click(Screens.row((RecyclerView) use.findViewById(R.id.rv_data), 1));
        assertEquals("20", text(R.id.tv_coupon1));
        assertEquals("90", text(R.id.tv_tonglehui_price));
    }

    @Test
    public void weChatNeedsAPayWayAndItsPaidAnswerShowsTheAmount() throws Exception {
        // Confirming with no pay way selected is refused with a toast.
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        AppTestSupport.click(pay.findViewById(R.id.rl_wechat_pay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        AppTestSupport.waitFor("WeChat asked", () -> "正常调起支付".equals(ShadowToast.getTextOfLatestToast()));
        // Pay way 2 records the WeChat request.
        assertEquals(2, Screens.storedOrder("1", "900003").getPay_way());
        WXPayEntryActivity entry = AppTestSupport.open(WXPayEntryActivity.class, WeChatAnswerTest.fromWeChat(BaseResp.ErrCode.ERR_OK));
        PaySuccessActivity success = AppTestSupport.follow(entry, PaySuccessActivity.class);
        // The amount paid is the discounted 90, not the 110 list price.
        assertTrue(Screens.texts(success).containsAll(java.util.Arrays.asList("支付成功", "支付金额：￥90")));
    }
}
