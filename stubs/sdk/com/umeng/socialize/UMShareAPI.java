package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK, not served by any registry here).
 * getPlatformInfo signs in with the account of the platform's app on this device. Setting: the
 * system property "umeng.account.&lt;PLATFORM&gt;" (QQ, WEIXIN or SINA) holds that account as
 * comma-separated key=value pairs in the platform's keys, e.g.
 * "uid=10001,name=小明,gender=男,iconurl=http://..." (WEIXIN also openid/unionid). The listener gets
 * onStart, then onComplete with those pairs plus a freshly issued accessToken, refreshtoken and
 * expiration when the account names none; with no account set it gets onError, as when the
 * platform's app is absent. Callbacks arrive on the main thread, as the real ones do.
 */
public class UMShareAPI {
    public static final String ACCOUNT_PROPERTY_PREFIX = "umeng.account.";
    private static final int ACTION_GET_PROFILE = 2;
    private static final long TOKEN_LIFETIME_MS = 90L * 24 * 3600 * 1000;
    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String account = System.getProperty(ACCOUNT_PROPERTY_PREFIX + platform.name());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account == null || account.trim().isEmpty()) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new Throwable("没有安装应用: " + platform.name()));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                for (String pair : account.split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        data.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
                if (!data.containsKey("accessToken")) {
                    data.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
                    data.put("refreshtoken", UUID.randomUUID().toString().replace("-", ""));
                    data.put("expiration", String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                }
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** The real SDK takes the platform app's answer here; this sign-in needs no other screen. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
