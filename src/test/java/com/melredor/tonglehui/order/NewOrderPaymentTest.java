/*
 * Exercises the two pay screens for member card orders. PayedNewOrderActivity is opened either
 * with card extras or from UserOrderActivity's list, and PayedNewOrderActivity2 is opened with a
 * serialized order bean. Each test drives the screen by clicks and waits for the toast that
 * reports the payment attempt. It then reads the order back from the backend through listed to see
 * what was stored. Opening the screen with card extras creates the order itself, so
 * openMonthCardOrder waits for the order number before a test reads it. app.server() lets a test
 * make one backend path fail.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.UserOrderListBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Member card and campaign orders: PayedNewOrderActivity and PayedNewOrderActivity2. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderPaymentTest {
    @Rule
    public final AppSession app = new AppSession();

    @Before
    public void start() throws Exception {
        AppTestSupport.signIn("13900000002");
    }

    /**
     * Fetches the order list of user id 2 synchronously with blockingFirst and returns the entry
     * whose id matches. It returns null when the backend no longer lists the order, and a caller's
     * getStatus() would then throw.
     */
    private static UserOrderListBean.OrderListBean listed(String orderId) {
        for (UserOrderListBean.OrderListBean order : ApiClient.createService(ApiService.class).getOrders("2").blockingFirst().getOrderList()) {
            if (orderId.equals(order.getId())) {
                return order;
            }
        }
        return null;
    }

    /** Opens the pay screen with the extras MemberShopActivity sends for the month card, once its order is created. */
    private static PayedNewOrderActivity openMonthCardOrder() throws Exception {
        Bundle extras = new Bundle();
        // Prices travel as strings. The screen shows the preferential one with two decimals, which
        // is why 29.9 is asserted as 29.90.
        extras.putString("preferentialPrice", "29.9");
        extras.putString("originalPrice", "39.9");
        extras.putString("type", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayedNewOrderActivity.class).putExtras(extras);
        PayedNewOrderActivity pay = Robolectric.buildActivity(PayedNewOrderActivity.class, intent).setup().get();
        final TextView number = pay.findViewById(R.id.tv_order_number);
        // The order is created by a backend call after the screen starts. The number appearing in
        // tv_order_number is the sign that this call has finished.
        AppTestSupport.waitFor("the order created", () -> number.getText().length() > 0);
        return pay;
    }

    @Test
    public void aMonthCardIsOrderedUnpaidAndAlipayAnswersUnpaid() throws Exception {
        PayedNewOrderActivity pay = openMonthCardOrder();
        TextView number = pay.findViewById(R.id.tv_order_number);
        assertTrue(Screens.texts(pay).containsAll(java.util.Arrays.asList("月卡", "线下折扣卡", "29.90", "13800000001")));
        String orderId = number.getText().toString();
        // A freshly created card order is stored with status 0.
        assertEquals("0", listed(orderId).getStatus());

        // Confirming before a pay way is picked only raises a toast.
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        AppTestSupport.click(pay.findViewById(R.id.rl_alipay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        // In this setup Alipay answers with the 支付失败 toast. The status stays 0, yet the way is
        // stored as 1, so the pay-way update reaches the backend before payment is tried.
        AppTestSupport.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", listed(orderId).getStatus());
        assertEquals("1", listed(orderId).getPayWay());
    }

    @Test
    public void aPayRequestTheBackendFailsSaysSo() throws Exception {
        PayedNewOrderActivity pay = openMonthCardOrder();
        TextView number = pay.findViewById(R.id.tv_order_number);
        // With update_payway failing, the screen reports the failure in a toast and the order
        // stays at status 0.
        app.server().fail("i/order/update_payway");
        AppTestSupport.click(pay.findViewById(R.id.rl_alipay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        AppTestSupport.waitFor("the failure told", () -> "获取订单信息失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", listed(number.getText().toString()).getStatus());
    }

    @Test
    public void anUnpaidCardOrderFromTheOrderListIsPaidAgainByWeChat() throws Exception {
        // Creates an unpaid order directly through the API for user 2. The returned id is what the
        // pay screen must show.
        String orderId = ApiClient.createService(ApiService.class).createOrder("2", "2", "会员卡", "299.00", "0", "").blockingFirst().getOrder_id();
        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        final RecyclerView list = orders.findViewById(R.id.rv_data);
        // This user has only the order just created, so the list settles at 1.
        AppTestSupport.waitFor("the orders", () -> list.getAdapter().getItemCount() == 1);
        AppTestSupport.click(Screens.row(list, 0));
        // follow builds the pay screen from the intent the row tap started.
        PayedNewOrderActivity pay = AppTestSupport.follow(orders, PayedNewOrderActivity.class);
        assertTrue(Screens.texts(pay).containsAll(java.util.Arrays.asList("年卡", orderId, "299.00")));
        AppTestSupport.click(pay.findViewById(R.id.rl_wechat_pay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        // WeChat is only asked to start, so the way becomes 2 while the status stays 0.
        AppTestSupport.waitFor("WeChat asked", () -> "正常调起支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", listed(orderId).getPayWay());
        assertEquals("0", listed(orderId).getStatus());
    }

    @Test
    public void theSecondScreenPaysAListedOrderAndChecksThePhone() throws Exception {
        String orderId = ApiClient.createService(ApiService.class).createOrder("2", "3", "会员卡", "9.98", "0", "").blockingFirst().getOrder_id();
        Bundle extras = new Bundle();
        // The second screen takes the whole listed bean under ORDER_COURSE_PAGE, so listed must
        // find the order first.
        extras.putSerializable(Constants.ORDER_COURSE_PAGE, listed(orderId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayedNewOrderActivity2.class).putExtras(extras);
        PayedNewOrderActivity2 pay = Robolectric.buildActivity(PayedNewOrderActivity2.class, intent).setup().get();
        assertTrue(Screens.texts(pay).containsAll(java.util.Arrays.asList("688元试听课", orderId, "9.98")));
        // The modify link is tapped before the phone field is filled, as a user would.
        AppTestSupport.click(pay.findViewById(R.id.tv_modify_phone));
        ((TextView) pay.findViewById(R.id.et_phone_number)).setText("12345");
        AppTestSupport.click(pay.findViewById(R.id.rl_alipay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        // A five-digit number is refused on confirm with a toast. Only after the valid number
        // below does the payment proceed to Alipay.
        assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        ((TextView) pay.findViewById(R.id.et_phone_number)).setText("13900000002");
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        AppTestSupport.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", listed(orderId).getPayWay());
    }
}
