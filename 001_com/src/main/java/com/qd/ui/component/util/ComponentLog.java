/*
 * Routes all component logging through one static LogPrinter, a DefaultLogger that writes to
 * android.util.Log. error and logException use the fixed tag "QDUIComponent". Every error path
 * ends in LogPrinter.error, with a Throwable that may be null.
 */
package com.qd.ui.component.util;

import android.util.Log;

import androidx.annotation.Nullable;

public class ComponentLog {

    private static LogPrinter logger = new DefaultLogger();

    public static void debug(String tag, String msg) {
        logger.debug(tag, msg);
    }


    public static void error(String msg) {
        errorWithThrowable("QDUIComponent", msg, null);
    }

    public static void errorWithTag(String tag, String msg) {
        errorWithThrowable(tag, msg, null);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        logger.error(tag, msg, e);
    }

    public static void logException(Throwable e) {
        logger.error("QDUIComponent", "throw Exception", e);
    }

    private static class DefaultLogger implements LogPrinter {


        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void error(String tag, String msg, Throwable e) {
            // Picks the Log.e overload depending on whether a Throwable was given.
            if (e == null) {
                Log.e(tag, msg);
            } else {
                Log.e(tag, msg, e);
            }
        }
    }

    interface LogPrinter {

        void debug(String tag, String msg);

        void error(String tag, String msg, @Nullable Throwable e);

    }
}
