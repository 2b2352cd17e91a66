/*
 * Wraps android.util.Log's five levels in three overload families that differ only in the tag: a
 * caller-given string, a class's simple name, or the fixed LOG_TAG. Every method checks
 * DEBUG_ENABLED on each call and logs nothing while it is false, its initial value. Because it is
 * a public non-final field, setting it at runtime turns all of them on or off at once.
 */
package com.melredor.tonglehui.util;

import android.util.Log;

/********************************************
 * 功能说明： 系统日志工具类
 ********************************************
 */

public class Logger {

    private final static String LOG_TAG = "goots.LOG";

    public static boolean DEBUG_ENABLED = false;

    /**
     * threadName is passed straight through as the log tag.
     */
    public static void logError(String threadName, String msg) {
        if (DEBUG_ENABLED) {
            Log.e(threadName, msg);
        }
    }

    public static void logDebug(String threadName, String msg) {
        if (DEBUG_ENABLED) {
            Log.d(threadName, msg);
        }
    }

    public static void logVerbose(String threadName, String msg) {
        if (DEBUG_ENABLED) {
            Log.v(threadName, msg);
        }
    }

    public static void logInfo(String threadName, String msg) {
        if (DEBUG_ENABLED) {
            Log.i(threadName, msg);
        }
    }

    public static void logWarn(String threadName, String msg) {
        if (DEBUG_ENABLED) {
            Log.w(threadName, msg);
        }
    }

    /**
     * The class is dereferenced only when logging is enabled, so a null class fails only then.
     */
    public static void logError(Class claz, String msg) {
        if (DEBUG_ENABLED) {
            Log.e(claz.getSimpleName(), msg);
        }
    }

    public static void logDebug(Class claz, String msg) {
        if (DEBUG_ENABLED) {
            Log.d(claz.getSimpleName(), msg);
        }
    }

    public static void logVerbose(Class claz, String msg) {
        if (DEBUG_ENABLED) {
            Log.v(claz.getSimpleName(), msg);
        }
    }

    public static void logInfo(Class claz, String msg) {
        if (DEBUG_ENABLED) {
            Log.i(claz.getSimpleName(), msg);
        }
    }

    public static void logWarn(Class claz, String msg) {
        if (DEBUG_ENABLED) {
            Log.w(claz.getSimpleName(), msg);
        }
    }

    /**
     * The message-only overloads are the only users of LOG_TAG.
     */
    public static void logError(String msg) {
        if (DEBUG_ENABLED) {
            Log.e(LOG_TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        if (DEBUG_ENABLED) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void logVerbose(String msg) {
        if (DEBUG_ENABLED) {
            Log.v(LOG_TAG, msg);
        }
    }

    public static void logInfo(String msg) {
        if (DEBUG_ENABLED) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void logWarn(String msg) {
        if (DEBUG_ENABLED) {
            Log.w(LOG_TAG, msg);
        }
    }
}
