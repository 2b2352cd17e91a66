package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for com.meituan.android.walle.WalleChannelReader (Walle, not served by any registry
 * here). The real reader takes the channel written into the APK's signing block; no channel is
 * written into this build, so there is none to read.
 */
public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
