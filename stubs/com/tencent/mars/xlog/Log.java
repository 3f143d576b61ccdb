// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog; its writer is native and does not load
// here): the log facade. Each line goes to the writer set with setLogImp, or to android.util.Log
// while none is set.
package com.tencent.mars.xlog;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    /** A log writer. */
    public interface LogImp {

        void log(int level, String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static LogImp sLogImp;

    private Log() {
    }

    public static void setLogImp(LogImp imp) {
        sLogImp = imp;
    }

    private static void log(int level, String tag, String msg) {
        LogImp imp = sLogImp;
        if (imp != null) {
            imp.log(level, tag, msg);
            return;
        }
        int priority = level <= LEVEL_VERBOSE ? android.util.Log.VERBOSE
                : level == LEVEL_DEBUG ? android.util.Log.DEBUG
                : level == LEVEL_INFO ? android.util.Log.INFO
                : level == LEVEL_WARNING ? android.util.Log.WARN : android.util.Log.ERROR;
        android.util.Log.println(priority, tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        log(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    public static void printErrStackTrace(String tag, Throwable t, String format) {
        StringWriter out = new StringWriter();
        if (format != null && !format.isEmpty()) {
            out.append(format).append('\n');
        }
        if (t != null) {
            t.printStackTrace(new PrintWriter(out));
        }
        log(LEVEL_ERROR, tag, out.toString());
    }

    public static void appenderFlush(boolean isSync) {
        if (sLogImp != null) {
            sLogImp.appenderFlush(isSync);
        }
    }

    public static void appenderClose() {
        if (sLogImp != null) {
            sLogImp.appenderClose();
        }
    }

    /** A line describing the device, written at the head of a log. */
    public static String getSysInfo() {
        return "[ARCH]: " + System.getProperty("os.arch") + " [MANUFACTURER]: " + Build.MANUFACTURER + " [MODEL]: " + Build.MODEL
                + " [SDK]: " + Build.VERSION.SDK_INT + " [RELEASE]: " + Build.VERSION.RELEASE;
    }
}
