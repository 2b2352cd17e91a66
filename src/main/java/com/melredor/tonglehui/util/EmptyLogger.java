/*
 * Mirrors Logger's tag-first methods, but LOGGING_ENABLED is a constant false, so every call does
 * nothing; enabling output means changing the constant and rebuilding.
 */
package com.melredor.tonglehui.util;

import android.util.Log;

public class EmptyLogger {

    private static final boolean LOGGING_ENABLED = false;

    public static void logError(String threadName, String msg) {
        if (LOGGING_ENABLED) {
            Log.e(threadName, msg);
        }
    }

    public static void logDebug(String threadName, String msg) {
        if (LOGGING_ENABLED) {
            Log.d(threadName, msg);
        }
    }

    public static void logVerbose(String threadName, String msg) {
        if (LOGGING_ENABLED) {
            Log.v(threadName, msg);
        }
    }

    public static void logInfo(String threadName, String msg) {
        if (LOGGING_ENABLED) {
            Log.i(threadName, msg);
        }
    }

    public static void logWarn(String threadName, String msg) {
        if (LOGGING_ENABLED) {
            Log.w(threadName, msg);
        }
    }
}
