package com.melredor.tonglehui.util;

import android.content.Context;

public class ToastUtil {

    /**
     * A short toast, shown only when called on the main thread (see AppUtils.showToast).
     */
    public static void show(Context context, String msg) {
        AppUtils.showToast(context, msg);
    }
}
