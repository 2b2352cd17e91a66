/*
 * Opens OrderDetailActivity the way a user does, by tapping row 3 of the all-orders tab in
 * MyOrder1Activity. It then checks refund and cash-back requests against the backend's stored
 * status. start keeps the list activity and its list in fields, so a test can watch the list
 * behind the detail reload after a request. Each request goes through a confirm dialog.
 * Screens.confirm returns the dialog that answers it, and that dialog's title carries the outcome.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 订单详情 of a paid order, opened from 我的订单: refund, cash-back and its business. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Rule
    public final AppSession app = new AppSession();
    /**
     * Set anew by start before every test. The list activity stays alive under the detail, so its
     * list can still be read.
     */
    private MyOrder1Activity orders;
    private RecyclerView all;
    private OrderDetailActivity detail;

    @Before
    public void start() throws Exception {
        AppTestSupport.signIn("13800000001");
        orders = Robolectric.buildActivity(MyOrder1Activity.class).setup().get();
        // The first fragment holds the all-orders list. Its adapter may still be null right after
        // setup, hence the null check in the wait.
        all = orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_data);
        AppTestSupport.waitFor("the orders", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 5);
        AppTestSupport.click(Screens.row(all, 3)); // 900001, paid and refundable
        // follow builds the detail from the intent the row tap started.
        detail = AppTestSupport.follow(orders, OrderDetailActivity.class);
    }

    /**
     * Reads the status line shown in the detail, whose text changes after each request.
     */
    private String contact() {
        return ((TextView) detail.findViewById(R.id.tv_contact_service)).getText().toString();
    }

    @Test
    public void aRefundIsAskedAndTheOrderListFollows() throws Exception {
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("900001", "支付宝支付", "订单已完成，可在30天内申请退款。")));
        AppTestSupport.click(detail.findViewById(R.id.btn_refund));
        AlertDialog answer = Screens.confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("退款申请已提交", shadowOf(answer).getTitle().toString());
        assertEquals("退款处理中,商家同意后退款金额将退回相应支付账户。", contact());
        // After the refund request, user 1's order 900001 is stored with status 5.
        assertEquals(5, Screens.storedOrder("1", "900001").getStatus());
        // Bus event 10 reloads the list behind.
        AppTestSupport.waitFor("the list reloaded",
                () -> AppTestSupport.visibleTexts(Screens.row(all, 3)).contains("退款处理中"));
    }

    @Test
    public void aSecondRefundIsRefused() throws Exception {
        AppTestSupport.click(detail.findViewById(R.id.btn_refund));
        // The first refund is confirmed and its answer dismissed. The second request, on an order
        // already at status 5, is answered with the failure title and leaves the status unchanged.
        AppTestSupport.click(Screens.confirm(ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.click(detail.findViewById(R.id.btn_refund));
        AlertDialog refused = Screens.confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("退款失败，请重试！", shadowOf(refused).getTitle().toString());
        assertEquals(5, Screens.storedOrder("1", "900001").getStatus());
    }

    @Test
    public void cashBackIsAskedFromTheDetail() throws Exception {
        AppTestSupport.click(detail.findViewById(R.id.tv_award));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.et_msg)).setText("60");
        AlertDialog answer = Screens.confirm(ask);
        assertEquals("返现申请已提交，商家同意后返现金额将退回支付账户", shadowOf(answer).getTitle().toString());
        assertEquals("返现处理中,商家同意后返现金额将退回相应支付账户。", contact());
        // After the cash-back request the stored status is 8.
        assertEquals(8, Screens.storedOrder("1", "900001").getStatus());
    }

    @Test
    public void aOneDigitCashBackIsAsked() throws Exception {
        AppTestSupport.click(detail.findViewById(R.id.tv_award));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.et_msg)).setText("5");
        // A single-digit amount is accepted just like 60, giving status 8 as well.
        Screens.confirm(ask);
        assertEquals(8, Screens.storedOrder("1", "900001").getStatus());
    }

    @Test
    public void theCourseRowOpensTheBusiness() throws Exception {
        AppTestSupport.click(detail.findViewById(R.id.ll_course));
        Intent business = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), business.getComponent().getClassName());
        // Order 900001 belongs to business 1, which the course row passes on as a String extra.
        assertEquals("1", business.getStringExtra("business_id"));
    }
}
