/*
 * Tests how WXPayEntryActivity handles a WeChat payment result while a course pay screen is still
 * open. start() signs in and builds PayOrderCourseActivity from a business page's extras. It waits
 * for the order, picks WeChat pay, confirms in the dialog, then waits until Constants.PAY_TYPE
 * reads "7". Each test then starts the entry screen with a fromWeChat intent carrying one error
 * code. A cancel only toasts and finishes the entry screen; success also finishes the pay screen
 * and starts PaySuccessActivity.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * WXPayEntryActivity, which WeChat opens with a payment's result. WeChat is not on this device;
 * the tests deliver its answer as WeChat delivers it (a signed intent) to an open course payment.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatAnswerTest {
    @Rule
    public final AppSession app = new AppSession();
    private PayOrderCourseActivity pay;

    @Before
    public void start() throws Exception {
        AppTestSupport.signIn("13800000001");
        // A course chosen on its business's page (DetailActivity's extras), paid by WeChat.
        BannerList1.BussinessCourseInfo course = new BannerList1.BussinessCourseInfo();
        // The course goes in as a Serializable extra under COURSE_INFO_KEY, next to the
        // business_id and business_name strings. These are the same extras the comment above ties
        // to DetailActivity.
        course.setId(107);
        course.setCourseName("体验课");
        course.setPrice("162.0");
        Bundle extras = new Bundle();
        extras.putString("business_id", "4");
        extras.putString("business_name", "浪花少儿游泳(国贸店)");
        extras.putSerializable(Constants.COURSE_INFO_KEY, course);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderCourseActivity.class).putExtras(extras);
        pay = Robolectric.buildActivity(PayOrderCourseActivity.class, intent).setup().get();
        final TextView number = pay.findViewById(R.id.tv_order_number);
        // Confirm is pressed only after tv_order_number has been filled, so the order exists on
        // the server before payment is requested.
        AppTestSupport.waitFor("the order created", () -> number.getText().length() > 0);
        AppTestSupport.click(pay.findViewById(R.id.rl_wechat_pay));
        AppTestSupport.click(pay.findViewById(R.id.btn_confirm));
        AppTestSupport.click(Screens.latestDialog().findViewById(R.id.tv_confirm_price));
        // PAY_TYPE is a static in Constants, so its value is shared with WXPayEntryActivity. The
        // wait ends when it reads "7", the state the label calls WeChat asked.
        AppTestSupport.waitFor("WeChat asked", () -> "7".equals(Constants.PAY_TYPE));
    }

    /** The intent WeChat opens the entry screen with, carrying a payment result. */
    static Intent fromWeChat(int errCode) {
        // Builds the result the way the SDK carries it. The PayResp is written into the bundle
        // with toBundle, and the _mmessage_ extras name the sending package and SDK version. The
        // error code is the only part that differs between the tests.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String pkg = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", pkg);
        intent.putExtra("_mmessage_content", "");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("", Build.SDK_INT, pkg));
        intent.putExtra("_wxapi_command_type", 5);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    @Test
    public void aCanceledPaymentLeavesThePayScreenOpen() throws Exception {
        // The cancel code alone decides the outcome: a 支付已取消 toast and the entry screen finishing.
        // No new screen starts, and the pay screen stays open for another try.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals(null, shadowOf(entry).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aPaidAnswerClosesThePayScreenAndShowsTheSuccess() throws Exception {
        // With ERR_OK, the entry screen finishes itself and starts PaySuccessActivity. The pay
        // screen opened in start() finishes too, with no call from this test.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK)).setup().get();
        assertTrue(entry.isFinishing());
        assertTrue(pay.isFinishing()); // bus event 19
        PaySuccessActivity success = AppTestSupport.follow(entry, PaySuccessActivity.class);
        // The amount must match the exact string 支付金额：￥132.0, which is not the 162.0 set on the
        // course in start(). So the success screen does not simply echo the course price.
        assertTrue(Screens.texts(success).containsAll(java.util.Arrays.asList("支付成功", "课程购买成功", "支付金额：￥132.0")));
    }
}
