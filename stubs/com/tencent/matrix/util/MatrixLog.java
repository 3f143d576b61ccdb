/*
 * Stand-in for the Matrix performance SDK (not served by any registry): its log facade, which hands each line to the installed sink.
 * No tracing or sampling is done; it keeps the plugin life cycle and hands issues on.
 */
package com.tencent.matrix.util;

import android.util.Log;

public class MatrixLog {

    public interface MatrixLogImp {

        void v(String tag, String msg, Object... obj);

        void i(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);

        void d(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... obj);
    }

    private static MatrixLogImp debugLog = new MatrixLogImp() {
        @Override
        public void v(String tag, String msg, Object... obj) {
            Log.v(tag, format(msg, obj));
        }

        @Override
        public void i(String tag, String msg, Object... obj) {
            Log.i(tag, format(msg, obj));
        }

        @Override
        public void w(String tag, String msg, Object... obj) {
            Log.w(tag, format(msg, obj));
        }

        @Override
        public void d(String tag, String msg, Object... obj) {
            Log.d(tag, format(msg, obj));
        }

        @Override
        public void e(String tag, String msg, Object... obj) {
            Log.e(tag, format(msg, obj));
        }

        @Override
        public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
            Log.e(tag, format(format, obj), tr);
        }
    };

    private static String format(String msg, Object... obj) {
        return (obj == null || obj.length == 0) ? msg : String.format(msg, obj);
    }

    public static void setMatrixLogImp(MatrixLogImp imp) {
        debugLog = imp;
    }

    public static MatrixLogImp getImpl() {
        return debugLog;
    }

    public static void v(String tag, String msg, Object... obj) {
        if (debugLog != null) {
            debugLog.v(tag, msg, obj);
        }
    }

    public static void i(String tag, String msg, Object... obj) {
        if (debugLog != null) {
            debugLog.i(tag, msg, obj);
        }
    }

    public static void w(String tag, String msg, Object... obj) {
        if (debugLog != null) {
            debugLog.w(tag, msg, obj);
        }
    }

    public static void d(String tag, String msg, Object... obj) {
        if (debugLog != null) {
            debugLog.d(tag, msg, obj);
        }
    }

    public static void e(String tag, String msg, Object... obj) {
        if (debugLog != null) {
            debugLog.e(tag, msg, obj);
        }
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        if (debugLog != null) {
            debugLog.printErrStackTrace(tag, tr, format, obj);
        }
    }
}
