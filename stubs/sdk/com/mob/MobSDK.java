package com.mob;

import android.content.Context;

/**
 * Stand-in for com.mob.MobSDK (Mob's SDK core, vendor-distributed, not served by any registry
 * here): the SMS stand-in (cn.smssdk.SMSSDK) needs no set-up, so init keeps nothing.
 */
public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
