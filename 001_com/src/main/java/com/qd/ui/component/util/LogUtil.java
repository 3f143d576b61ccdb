package com.qd.ui.component.util;

/**
 * Short log calls of the UI kit, written through {@link ComponentLog}.
 */
public class LogUtil {
    private static final String TAG = "QDUIComponent";

    public static void log(String msg) {
        ComponentLog.debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        ComponentLog.debug(tag, msg);
    }

    /** Logs the message at debug level, or as an error with its stack trace when e is given. */
    public static void d(String tag, String msg, Throwable e) {
        if (e == null) {
            ComponentLog.debug(tag, String.valueOf(msg));
        } else {
            ComponentLog.errorWithThrowable(tag, msg, e);
        }
    }

    public static void e(Throwable e) {
        ComponentLog.logException(e);
    }
}
