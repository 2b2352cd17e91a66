package com.mob;

import android.content.Context;

/**
 * Stand-in for com.mob.MobSDK (Mob's SDK core, vendor-distributed, not served by any registry
 * here): holds the application context and app key that the SMS stand-in (cn.smssdk.SMSSDK) runs
 * under.
 */
public class MobSDK {
    private static Context context;
    private static String appKey;

    public static synchronized void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
        MobSDK.appKey = appKey;
    }
}
