/*
 * Goes through the whole buying path for a course: DetailActivity for business 1 lists its
 * courses, the buy dialog picks the first one, and paying opens PayOrderCourseActivity, which
 * creates an unpaid order as it starts. Each test then works the order page. It checks the page's
 * automatic cash coupon and UseCashCouponActivity, which offers no coupon, the reward balance and
 * the coupons. It also checks the confirm dialog shown before paying, and the phone and pay-way
 * checks. Outcomes are read from the page texts, toasts, started activities and the order stored
 * on the server.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.bean.CashCouponInfo;
import com.melredor.tonglehui.message.UseCashCouponActivity;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.view.flow.FlowTagLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Buying a course from its business's page: PayOrderCourseActivity, its cash coupons and the pay ways. */
@RunWith(RobolectricTestRunner.class)
public class CoursePaymentTest {
    @Rule
    public final AppSession app = new AppSession();

    @Before
    public void start() throws Exception {
        // Every test buys as the same user, whose coupons and reward balance the assertions count
        // on.
        AppTestSupport.signIn("13800000001");
    }

    /** The business page with its first course (体验课, 108 on the platform) chosen and paid for. */
    private PayOrderCourseActivity payForFirstCourse() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("business_id", "1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        final FlowTagLayout courses = detail.findViewById(R.id.ftl_course_type);
        // The course tags arrive with the business's details, so nothing can be chosen until the
        // flow layout has children.
        AppTestSupport.waitFor("the business's courses", () -> courses.getChildCount() > 0);
        // The steps follow the dialog's order: open it with buy, pick the first course tag,
        // confirm the price, then pay, which starts the order page.
        AppTestSupport.click(detail.findViewById(R.id.tv_buy));
        AppTestSupport.click(courses.getChildAt(0));
        AppTestSupport.click(detail.findViewById(R.id.btn_confirm_price));
        AppTestSupport.click(detail.findViewById(R.id.btn_pay));
        final PayOrderCourseActivity pay = AppTestSupport.follow(detail, PayOrderCourseActivity.class);
        final TextView orderNumber = pay.findViewById(R.id.tv_order_number);
        // The order number appears once the page's order creation has answered; the tests use it
        // to look up the stored order.
        AppTestSupport.waitFor("the order created", () -> orderNumber.getText().length() > 0);
        return pay;
    }

    private static String text(PayOrderCourseActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    @Test
    public void aCourseIsOrderedUnpaidWithItsBestCashCouponAndAlipayAnswersUnpaid() throws Exception {
        PayOrderCourseActivity pay = payForFirstCourse();
        String orderId = text(pay, R.id.tv_order_number);
        assertTrue(Screens.texts(pay).contains("体验课"));
        // The first usable cash coupon (30 off from 100) is taken at once.
        assertEquals("30", text(pay, R.id.tv_coupon1));
        // 108 less the 30 coupon gives 78.0, printed with one decimal here, while the reward price
        // below uses two.
        assertEquals("78.0", text(pay, R.id.tv_tonglehui_price));
        // The order is stored unpaid before any pay way is chosen.
        assertEquals(2, Screens.storedOrder("1", orderId).getStatus());

        AppTestSupport.click(pay.findViewById(R.id.rl_alipay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        // Confirm first shows a dialog naming the cash coupon and its amount; payment goes ahead
        // only from its tv_confirm_price.
        Dialog confirm = Screens.latestDialog();
        assertTrue(Screens.texts(confirm).containsAll(java.util.Arrays.asList("课程现金券", "30")));
        AppTestSupport.click(confirm.findViewById(R.id.tv_confirm_price));

        AppTestSupport.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed Alipay answer starts nothing and leaves the page open, so the user can pay
        // again.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        AllOrderBean stored = Screens.storedOrder("1", orderId);
        assertEquals(2, stored.getStatus());
        assertEquals(1, stored.getPay_way());
    }

    @Test
    public void theRewardBalanceChosenInUseCashCouponPaysAtMostHalf() throws Exception {
        PayOrderCourseActivity pay = payForFirstCourse();
        AppTestSupport.click(pay.findViewById(R.id.ll_coupon));
        Intent coupons = shadowOf(pay).peekNextStartedActivity();
        // The order page passes the reward balance as a two-decimal string, and only the usable
        // coupons in the list extra.
        assertEquals("40.00", coupons.getStringExtra(Constants.REWARD_AMOUNT));
        @SuppressWarnings("unchecked")
        List<CashCouponInfo> usable = (List<CashCouponInfo>) coupons.getSerializableExtra(Constants.COUPON_LIST);
        assertEquals(1, usable.size());
        UseCashCouponActivity use = AppTestSupport.follow(pay, UseCashCouponActivity.class);
        RecyclerView list = use.findViewById(R.id.rv_data);
        assertEquals(4, list.getAdapter().getItemCount()); // none, the reward, one usable, one not

        // Row 1 is the reward: 40 is below half of 108, which is 54, so it applies in full and the
        // price is 108 - 40 = 68.00.
        AppTestSupport.click(Screens.row(list, 1));
        assertTrue(use.isFinishing());
        assertEquals("使用奖励金：40.00", text(pay, R.id.tv_coupon1));
        assertEquals("68.00", text(pay, R.id.tv_tonglehui_price));

        AppTestSupport.click(pay.findViewById(R.id.rl_alipay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        Dialog confirm = Screens.latestDialog();
        // With the reward chosen, the confirm dialog names the reward balance instead of a coupon.
        assertTrue(Screens.texts(confirm).contains("奖励金"));
        AppTestSupport.click(confirm.findViewById(R.id.tv_confirm_price));
        AppTestSupport.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void choosingNoCouponPaysTheFullPrice() throws Exception {
        PayOrderCourseActivity pay = payForFirstCourse();
        AppTestSupport.click(pay.findViewById(R.id.ll_coupon));
        UseCashCouponActivity use = AppTestSupport.follow(pay, UseCashCouponActivity.class);
        // Row 0 removes any discount, leaving the course's 108.
        AppTestSupport.click(Screens.row((RecyclerView) use.findViewById(R.id.rv_data), 0));
        assertEquals("不使用优惠券", text(pay, R.id.tv_coupon1));
        assertEquals("108.0", text(pay, R.id.tv_tonglehui_price));
    }

    @Test
    public void payingNeedsAPayWayAndAValidPhone() throws Exception {
        PayOrderCourseActivity pay = payForFirstCourse();
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        AppTestSupport.click(pay.findViewById(R.id.tv_modify_phone));
        ((EditText) pay.findViewById(R.id.et_phone_number)).setText("1380000");
        AppTestSupport.click(pay.findViewById(R.id.rl_alipay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        // The seven-digit number gets past the pay-way check and the dialog, and is refused only
        // after tv_confirm_price, with the phone toast.
        AppTestSupport.click(Screens.latestDialog().findViewById(R.id.tv_confirm_price));
        assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        // Pay way 0 shows that no pay request was made for the order.
        assertEquals(0, Screens.storedOrder("1", text(pay, R.id.tv_order_number)).getPay_way());
    }
}
