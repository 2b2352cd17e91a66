package com.melredor.tonglehui.util;

import android.content.Context;

/**
 * sp to pixels, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int sp2px(Context context, int sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
