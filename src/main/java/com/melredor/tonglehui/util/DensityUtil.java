package com.melredor.tonglehui.util;

import android.content.Context;

/**
 * dp and sp to pixels, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static int sp2px(Context context, int sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
