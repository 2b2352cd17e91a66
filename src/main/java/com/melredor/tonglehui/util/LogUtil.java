package com.melredor.tonglehui.util;

/**
 * Short names for Logger; like Logger, it writes only while Logger.DEBUG_ENABLED is set.
 */
public class LogUtil {

    public static void log(Class claz, String msg) {
        Logger.logError(claz, msg);
    }

    public static void log(String msg) {
        Logger.logError(msg);
    }

    public static void d(Class claz, String msg) {
        Logger.logDebug(claz, msg);
    }

    public static void debug(String msg) {
        Logger.logDebug(msg);
    }

    public static void error(Class claz, String msg) {
        Logger.logError(claz, msg);
    }

    public static void logTag(String tag, String msg) {
        Logger.logError(tag, msg);
    }

    public static void i(String msg) {
        Logger.logInfo(msg);
    }
}
