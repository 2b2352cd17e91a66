/*
 * Starts PayOrderActivityActivity directly with the extras that ActivityDetailActivity would pass,
 * built from the activity detail the server returns, and waits until the page has created its
 * order and shows the order number. The tests then work the page's phone, referee and pay-way
 * controls and confirm. They read the outcome from toasts, started activities, the stored order
 * through Screens.storedOrder, and the login record in DataCache. Alipay answers with a failure
 * here, while a WeChat success is delivered by building WXPayEntryActivity from
 * WeChatAnswerTest.fromWeChat.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.ActivityDetailBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying an activity: PayOrderActivityActivity as the activity's page opens it with the chosen price. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPaymentTest {
    @Rule
    public final AppSession app = new AppSession();
    private PayOrderActivityActivity pay;

    @Before
    public void start() throws Exception {
        AppTestSupport.signIn("13900000002");
        // What ActivityDetailActivity passes after the price dialog: the detail it read, the second price.
        ActivityDetailBean.ActivityDetailInfo info = ApiClient.createService(ApiService.class)
                .getActivityDetail("1").blockingFirst().getArticleInfo();
        Bundle extras = new Bundle();
        extras.putSerializable(Constants.ACTIVITY_INFO, info);
        // The id goes in as a string, made by concatenating it with an empty string.
        extras.putString("business_id", info.getBusinessId() + "");
        extras.putString("business_name", info.getBusinessName());
        extras.putInt("choose_price_type", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivityActivity.class).putExtras(extras);
        pay = Robolectric.buildActivity(PayOrderActivityActivity.class, intent).setup().get();
        final TextView number = pay.findViewById(R.id.tv_order_number);
        // Every test needs the order to exist, so setup waits for the number the page fills in
        // once order creation answers.
        AppTestSupport.waitFor("the order created", () -> number.getText().length() > 0);
    }

    @Test
    public void theActivityIsOrderedAtTheChosenPriceWithTheRefereeOnRecord() throws Exception {
        // The page shows the title, the second price 299, the signed-in phone and the referee
        // already on record.
        assertTrue(Screens.texts(pay).containsAll(java.util.Arrays.asList("亲子绘画周末营", "299", "13900000002", "13800000001")));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_coupon).getVisibility());
        String orderId = ((TextView) pay.findViewById(R.id.tv_order_number)).getText().toString();
        // The order is stored as soon as the page opens, before any payment is asked for.
        assertEquals(2, Screens.storedOrder("2", orderId).getStatus());

        // A new referee is typed, then Alipay is asked.
        AppTestSupport.click(pay.findViewById(R.id.tv_modify_referee_phone));
        ((EditText) pay.findViewById(R.id.et_referee_phone)).setText("13700000007");
        AppTestSupport.click(pay.findViewById(R.id.rl_alipay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        // Alipay answers with a failure here, so the page stays where it is and starts nothing.
        AppTestSupport.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        // Pay way 1 is what the store records once Alipay has been asked; it stays 0 before any
        // pay request.
        assertEquals(1, Screens.storedOrder("2", orderId).getPay_way());
        // The referee is kept with the login for the next order.
        AppTestSupport.waitFor("the referee kept", () -> ((String) DataCache.getInstance(pay)
                .get(Constants.LOGIN_PATH, "")).contains("13700000007"));
    }

    @Test
    public void aWeChatPaidActivityShowsItsSuccessAndPrice() throws Exception {
        AppTestSupport.click(pay.findViewById(R.id.rl_wechat_pay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        // Confirming hands off to WeChat without an answer; the wait ends once Constants.payType
        // holds "4", so the answer below arrives after the request.
        AppTestSupport.waitFor("WeChat asked", () -> "4".equals(Constants.payType));
        // A success answer delivered to WXPayEntryActivity leads to PaySuccessActivity, which
        // shows the activity's own success text and the 299 paid.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                WeChatAnswerTest.fromWeChat(BaseResp.ErrCode.ERR_OK)).setup().get();
        PaySuccessActivity success = AppTestSupport.follow(entry, PaySuccessActivity.class);
        assertTrue(Screens.texts(success).containsAll(java.util.Arrays.asList("活动购买成功", "支付金额：￥299")));
    }

    @Test
    public void aWrongPhoneIsRefusedBeforeAnyRequest() throws Exception {
        AppTestSupport.click(pay.findViewById(R.id.tv_modify_phone));
        ((EditText) pay.findViewById(R.id.et_phone_number)).setText("23900000002");
        AppTestSupport.click(pay.findViewById(R.id.rl_wechat_pay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        // A number starting with 2 fails the phone check, and the refusal toast appears right
        // after the click, before anything is sent.
        assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        String orderId = ((TextView) pay.findViewById(R.id.tv_order_number)).getText().toString();
        // Pay way still at 0 in the store confirms that no pay request reached the server.
        assertEquals(0, Screens.storedOrder("2", orderId).getPay_way());
    }
}
