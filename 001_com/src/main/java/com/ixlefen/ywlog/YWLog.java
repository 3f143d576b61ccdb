/*
 * Static logging facade that sends each message to an optional CustomLogger and, once init has
 * opened it, to the mars xlog file appender. init copies the level and log directory from a
 * LogConfigBuilder, checks the cache dir, log dir and name prefix, then opens xlog. It also sets
 * the shared initialized flag that every write method checks. Messages reach the custom logger
 * whether or not init ran. xlog writes need a successful init and a level at or above logLevel,
 * unless isExt forces them.
 */
package com.ixlefen.ywlog;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

public class YWLog {

    /**
     * Receives every message before the level and init checks; only setCustomLogger assigns it.
     */
    private static CustomLogger customLogger = null;
    private static int logLevel = Log.LEVEL_NONE;
    private static boolean initialized = false;
    private static String xlogPath;

    static {
        // Both native libraries load when the class is first initialized, before any logging call
        // can run.
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void flush(boolean isSync) {
        try {
            Log.appenderFlush(isSync);
        } catch (Throwable e) {
            android.util.Log.w("Logger", e.getMessage());
        }
    }

    public static String getXLogPath() {
        return xlogPath;
    }

    public static void i(String tag, String msg) {
        i(tag, msg, false);
    }

    /**
     * Reports results through the callback, not exceptions: each early return reports an error,
     * and a disabled level still reports success.
     */
    public static void init(LogConfigBuilder configBuilder, InitCallback callback) {
        if (configBuilder == null) {
            configBuilder = new LogConfigBuilder();
        }
        // Copied before validation, so a failed init still changes the level used by later writes
        // and the path returned by getXLogPath.
        logLevel = configBuilder.getLevel();
        xlogPath = configBuilder.getLogDir();
        if (logLevel < Log.LEVEL_NONE) {
            if (TextUtils.isEmpty(configBuilder.getCacheDir())) {
                if (callback != null) {
                    callback.onError(new RuntimeException("xlog 缓存文件路径不能为空，建议设置为\"data/data/packagename/files/\"目录下"));
                }
                return;
            }
            if (TextUtils.isEmpty(configBuilder.getLogDir())) {
                if (callback != null) {
                    callback.onError(new RuntimeException("xlog 文件路径不能为空，建议设置为\"data/data/packagename/files/\"目录下，尽量不和缓存目录相同"));
                }
                return;
            }
            if (TextUtils.isEmpty(configBuilder.getNamePrefix())) {
                if (callback != null) {
                    callback.onError(new RuntimeException("xlog 文件前缀不能为空，且多进程下不能为同一文件，建议使用进程名"));
                }
                return;
            }
            try {
                // Opened at LEVEL_ALL in async mode; filtering by logLevel happens in the Java
                // write methods instead.
                Xlog.appenderOpen(Xlog.LEVEL_ALL, Xlog.AppednerModeAsync, configBuilder.getCacheDir(), configBuilder.getLogDir(), configBuilder.getNamePrefix(), configBuilder.getCacheDays(), configBuilder.getPubKey());
                Xlog.setConsoleLogOpen(configBuilder.getConsoleOpen());
                if (configBuilder.getMaxFileSize() > 0) {
                    Xlog.setMaxFileSize(configBuilder.getMaxFileSize());
                }
                // initialized is set only after the appender is open and installed, so writes made
                // before this point skip xlog.
                Log.setLogImp(new Xlog());
                initialized = true;

                // isExt true writes the system info regardless of logLevel.
                i("ANDROID_DEVICE_SYS_INFO", Log.getSysInfo(), true);
                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (Throwable throwable) {
                // Any throwable from the native calls leaves file logging off, so later writes
                // reach only the custom logger.
                initialized = false;
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * A null argument is ignored, so an installed custom logger cannot be cleared here.
     */
    public static void setCustomLogger(CustomLogger logger){
        if (logger != null) {
            customLogger = logger;
        }
    }

    public static void v(String tag, String msg) {
        v(tag, msg, false);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, false);
    }

    /**
     * Instance method, unlike the rest of the class. It leaves initialized unchanged.
     */
    public void appenderClose() {
        try {
            Log.appenderClose();
        } catch (Throwable e) {
            android.util.Log.w("Logger", e.getMessage());
        }
    }

    public static void d(String tag, String msg, boolean isExt) {
        if (msg==null){
            msg = "";
        }
        if (customLogger != null) {
            customLogger.d(tag, msg);
        }
        if (!initialized) {
            return;
        }
        // Relies on the levels rising from verbose to none. With logLevel at LEVEL_INFO, d is
        // dropped unless isExt is true, while i, w and e are written.
        if (isExt || logLevel <= Log.LEVEL_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, boolean isExt) {
        if (msg==null){
            msg = "";
        }
        if (customLogger != null) {
            customLogger.e(tag, msg);
        }
        if (!initialized) {
            return;
        }
        if (isExt || logLevel <= Log.LEVEL_ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg, boolean isExt) {
        if (msg==null){
            msg = "";
        }
        if (customLogger != null) {
            customLogger.i(tag, msg);
        }
        if (!initialized) {
            return;
        }
        if (isExt || logLevel <= Log.LEVEL_INFO) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg, boolean isExt) {
        if (msg==null){
            msg = "";
        }
        if (customLogger != null) {
            customLogger.v(tag, msg);
        }
        if (!initialized) {
            return;
        }
        if (isExt || logLevel <= Log.LEVEL_VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg, boolean isExt) {
        if (msg==null){
            msg = "";
        }
        if (customLogger != null) {
            customLogger.w(tag, msg);
        }
        if (!initialized) {
            return;
        }
        if (isExt || logLevel <= Log.LEVEL_WARNING) {
            Log.w(tag, msg);
        }
    }

    /**
     * Skips the level check. xlog gets the throwable's stack trace with an empty message, while
     * msg reaches only the custom logger.
     */
    public static void e(String tag, String msg, Throwable t) {
        if (msg==null){
            msg = "";
        }
        if (customLogger != null) {
            customLogger.e(tag, msg, t);
        }
        if (!initialized) {
            return;
        }
        Log.printErrStackTrace(tag, t, "");
    }

    /**
     * onError receives either a RuntimeException for a missing path or prefix, or whatever opening
     * xlog threw.
     */
    public interface InitCallback {
        void onError(Throwable e);

        void onSuccess();
    }
}
