package com.melredor.tonglehui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** What the order and payment tests share: the user's login, taps, and reading screens and stored orders. */
final class Screens {

    private Screens() {
    }

    static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(activity.getWindow().getDecorView());
    }

    static List<String> texts(Dialog dialog) {
        return AppTestSupport.visibleTexts(dialog.getWindow().getDecorView());
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the dialog and returns the message dialog that answers it (not the progress shown meanwhile). */
    static AlertDialog confirm(final AlertDialog dialog) throws Exception {
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.waitFor("the answer to " + dialog, () -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != dialog && !(latest instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The row at the position once the list has laid it out. */
    static View row(final RecyclerView list, final int position) throws Exception {
        AppTestSupport.waitFor("row " + position, () -> {
            list.scrollToPosition(position);
            if (list.findViewHolderForAdapterPosition(position) == null && list.getWidth() > 0) {
                // A list under another screen is laid out here, as its window would be.
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user's course orders of a status (all, payed, canceled, unpay, refund) as the backend now lists them. */
    static List<AllOrderBean> storedOrders(String status, String userId) {
        return ApiClient.createService(ApiService.class)
                .getOrdersByStatus(status, userId, AppUtils.getCurrentTimestamp()).blockingFirst();
    }

    static AllOrderBean storedOrder(String userId, String orderId) {
        for (AllOrderBean order : storedOrders("all", userId)) {
            if (orderId.equals(order.getOrder_id())) {
                return order;
            }
        }
        return null;
    }
}
