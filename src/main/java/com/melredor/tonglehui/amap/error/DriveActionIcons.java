/*
 * Picks a turn icon resource for each step of an AMap route from the step's action text. The
 * driving lookup matches whole action names, and the walking lookup also matches partial names for
 * the diagonal turns. Each uses its own fallback icon: straight for driving, walk for walking.
 */
package com.melredor.tonglehui.amap.error;

import com.melredor.tonglehui.R;

/**
 * 路线分段的转向图标：按高德返回的动作名（如"左转"、"向右前方行驶"）取图标。
 */
public class DriveActionIcons {

    /**
     * 驾车分段的图标；无动作或未知动作按直行显示。
     */
    public static int getDriveActionIcon(String action) {
        // The null check comes first so the later equals calls never meet a null.
        if (action == null || action.equals("")) {
            return R.drawable.dir_straight;
        }
        if ("左转".equals(action)) {
            return R.drawable.dir_left;
        }
        if ("右转".equals(action)) {
            return R.drawable.dir_right;
        }
        // Two different driving actions share one icon here, as do the pair below.
        if ("向左前方行驶".equals(action) || "靠左".equals(action)) {
            return R.drawable.dir_left_front;
        }
        if ("向右前方行驶".equals(action) || "靠右".equals(action)) {
            return R.drawable.dir_right_front;
        }
        if ("向左后方行驶".equals(action) || "左转调头".equals(action)) {
            return R.drawable.dir_left_back;
        }
        if ("向右后方行驶".equals(action)) {
            return R.drawable.dir_right_back;
        }
        if ("减速行驶".equals(action)) {
            return R.drawable.dir_slow;
        }
        // Any action text not listed above, including "直行", falls through to the straight icon.
        return R.drawable.dir_straight;
    }

    /**
     * 步行分段的图标；步行动作名可带后缀（如"向左前方行走"），按包含判断。无动作或未知动作按步行显示。
     */
    public static int getIconResId(String action) {
        if (action == null || action.equals("")) {
            return R.drawable.dir_walk;
        }
        if ("左转".equals(action)) {
            return R.drawable.dir_left;
        }
        if ("右转".equals(action)) {
            return R.drawable.dir_right;
        }
        // contains is used so that a suffixed name such as "向左前方行走" still matches; "靠左" must match
        // exactly.
        if (action.contains("向左前方") || "靠左".equals(action)) {
            return R.drawable.dir_left_front;
        }
        if (action.contains("向右前方") || "靠右".equals(action)) {
            return R.drawable.dir_right_front;
        }
        if (action.contains("向左后方")) {
            return R.drawable.dir_left_back;
        }
        if (action.contains("向右后方")) {
            return R.drawable.dir_right_back;
        }
        // Only an exact "直行" gets the straight icon; unknown walking actions get the walk icon
        // instead.
        if ("直行".equals(action)) {
            return R.drawable.dir_straight;
        }
        if ("通过人行横道".equals(action)) {
            return R.drawable.dir_crosswalk;
        }
        if ("通过过街天桥".equals(action)) {
            return R.drawable.dir_overpass;
        }
        if ("通过地下通道".equals(action)) {
            return R.drawable.dir_underpass;
        }
        // Unlike the driving lookup, the fallback here is the walk icon.
        return R.drawable.dir_walk;
    }
}
