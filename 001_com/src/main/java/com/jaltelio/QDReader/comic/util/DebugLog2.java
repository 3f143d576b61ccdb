package com.jaltelio.QDReader.comic.util;

import android.util.Log;

/**
 * Debug logging of the comic reader. Each call takes a tag, a level label and a message; the
 * label is written in front of the message. Logging is on while the "Comic" log tag is loggable
 * at DEBUG (for example after "adb shell setprop log.tag.Comic DEBUG"), and all the is...Enabled
 * checks answer that same switch.
 */
public class DebugLog2 {
    private static final String SWITCH_TAG = "Comic";

    public static final String DEBUG = "DEBUG";
    public static final String LEVEL = "LEVEL";
    public static final String LOG_LEVEL = "LOG";
    public static final String DEFAULT_LEVEL = "DEFAULT";
    public static final String defaultTag = "DalsaTor";

    public static boolean isLoggable() {
        return Log.isLoggable(SWITCH_TAG, Log.DEBUG);
    }

    public static boolean isLogEnabled() {
        return isLoggable();
    }

    public static boolean isEnabled() {
        return isLoggable();
    }

    public static boolean isDebugEnabled() {
        return isLoggable();
    }

    public static void log(String tag, String level, String msg) {
        if (isLoggable()) {
            Log.d(tag, "[" + level + "] " + msg);
        }
    }

    public static void logDebug(String tag, String level, String msg) {
        log(tag, level, msg);
    }

    public static void debug(String tag, String level, String msg) {
        log(tag, level, msg);
    }

    public static void logInfo(String tag, String level, String msg) {
        if (isLoggable()) {
            Log.i(tag, "[" + level + "] " + msg);
        }
    }

    public static void info(String tag, String level, String msg) {
        logInfo(tag, level, msg);
    }

    public static void error(String tag, String level, String msg) {
        if (isLoggable()) {
            Log.e(tag, "[" + level + "] " + msg);
        }
    }

    /**
     * Logs the message with the stack of the calling thread.
     */
    public static void logTrace(String tag, String level, String msg) {
        if (isLoggable()) {
            Log.d(tag, "[" + level + "] " + msg, new Throwable("trace"));
        }
    }
}
