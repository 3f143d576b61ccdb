/*
 * A static logging front end with a numeric level threshold and a replaceable output. The static
 * initializer builds a default ILogImp that writes to android.util.Log, wraps it in a
 * YAPMLogDelegate and also installs that delegate as Matrix's logger. As a result, Matrix messages
 * and this class's messages pass through the same level filter and the same output. Each public
 * method forwards to the delegate, which drops a message when the level is too low or no output is
 * set. Otherwise it formats the arguments, only when some are given, and passes the text on.
 */
package com.qq.reader.apm.log;

import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.matrix.util.MatrixLog;

public class YAPMLog {
    /**
     * Levels rise with verbosity; a message is written when LOG_LEVEL is at least its level, so
     * LOG_DISABLE (0) suppresses everything.
     */
    public static final int LOG_DISABLE = 0;
    public static final int LOG_LEVEL_ERROR = 1;
    public static final int LOG_LEVEL_WARN = 2;
    public static final int LOG_LEVEL_INFO = 3;
    public static final int LOG_LEVEL_DEBUG = 4;
    public static final int LOG_LEVEL_VERBOSE = 5;

    /**
     * With the default of ERROR, only error calls and printErrStackTrace produce output; debug,
     * info and warn are dropped.
     */
    private static int LOG_LEVEL = LOG_LEVEL_ERROR;

    private static final String TAG = "YAPM.Log";

    /**
     * Assigned once in the static block, so setLogImp changes only the output inside it, never the
     * delegate that Matrix holds.
     */
    private static final YAPMLogDelegate logDelegate;

    public static void debug(String tag, String format, Object... objects) {
        logDelegate.d(tag,format,objects);
    }

    public static void error(String tag, String format, Object... objects) {
        logDelegate.e(tag,format,objects);
    }

    public static void info(String tag, String format, Object... objects) {
        logDelegate.i(tag,format,objects);
    }

    /**
     * Passing null silences all output, including Matrix's, because every delegate method checks
     * logImp for null before writing.
     */
    public static void setLogImp(@Nullable ILogImp imp) {
        logDelegate.setLogImp(imp);
    }

    /**
     * The value is not range-checked; for example, setLogLevel(2) lets error and warn through but
     * drops info and debug.
     */
    public static void setLogLevel(int logLevel) {
        LOG_LEVEL = logLevel;
    }

    public static void warn(String tag, String format, Object... objects) {
        logDelegate.w(tag,format,objects);
    }

    static {
        // The default output sends d, i, v and w to Log.v and only e to Log.e.
        ILogImp logImp = new ILogImp() {
            @Override
            public void d(String tag, String msg) {
                Log.v(tag,msg);
            }

            @Override
            public void e(String tag, String msg) {
                Log.e(tag,msg);
            }

            @Override
            public void i(String tag, String msg) {
                Log.v(tag,msg);
            }

            @Override
            public void v(String tag, String msg) {
                Log.v(tag,msg);
            }

            @Override
            public void w(String tag, String msg) {
                Log.v(tag,msg);
            }
        };
        logDelegate = new YAPMLogDelegate(logImp);

        // Matrix log calls now go through the same delegate, so they obey LOG_LEVEL and any output
        // set through setLogImp.
        MatrixLog.setMatrixLogImp(logDelegate);
    }

    public interface ILogImp {

        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);

        void w(String tag, String msg);
    }

    private static class YAPMLogDelegate implements MatrixLog.MatrixLogImp {

        @Nullable
        private ILogImp logImp;

        public YAPMLogDelegate(@Nullable ILogImp logImp) {
            this.logImp = logImp;
        }

        @Override
        public void d(String tag, String msg, Object... objects) {
            if (LOG_LEVEL >= LOG_LEVEL_DEBUG && logImp != null) {
                // Formatting happens only when arguments are passed, so a message containing '%'
                // with no arguments is sent unchanged; d(tag, "took %d ms", 12) yields "took 12
                // ms".
                String info = ((objects == null || objects.length == 0) ? msg : String.format(msg, objects));
                logImp.d(tag, info);
            }
        }

        @Override
        public void e(String tag, String msg, Object... objects) {
            if (LOG_LEVEL >= LOG_LEVEL_ERROR && logImp != null){
                String info = ((objects == null || objects.length == 0) ? msg : String.format(msg, objects));
                logImp.e(tag, info);
            }
        }

        @Override
        public void i(String tag, String msg, Object... objects) {
            if (LOG_LEVEL >= LOG_LEVEL_INFO &&logImp != null){
                String info = ((objects == null || objects.length == 0) ? msg : String.format(msg, objects));
                logImp.i(tag,info);
            }
        }

        @Override
        public void printErrStackTrace(String tag, Throwable tr, String format, Object... objects) {
            if (LOG_LEVEL >= LOG_LEVEL_ERROR && logImp != null) {
                String info = ((objects == null || objects.length == 0) ? format : String.format(format, objects));
                // A null message becomes empty, and the full stack trace is added after two spaces
                // and logged at error level.
                info = (info == null ? "" : info) + "  " + Log.getStackTraceString(tr);
                logImp.e(tag, info);
            }
        }

        public void setLogImp(@Nullable ILogImp imp) {
            this.logImp = imp;
        }

        @Override
        public void v(String tag, String msg, Object... objects) {
            // YAPMLog has no public verbose method, so this path is reached only through
            // MatrixLog, and only at LOG_LEVEL 5.
            if (LOG_LEVEL >= LOG_LEVEL_VERBOSE &&logImp != null){
                String info = ((objects == null || objects.length == 0) ? msg : String.format(msg, objects));
                logImp.v(tag,info);
            }
        }

        @Override
        public void w(String tag, String msg, Object... objects) {
            if (LOG_LEVEL >= LOG_LEVEL_WARN && logImp != null) {
                String info = ((objects == null || objects.length == 0) ? msg : String.format(msg, objects));
                logImp.w(tag, info);
            }
        }
    }

}
