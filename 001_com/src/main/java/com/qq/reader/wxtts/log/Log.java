/*
 * Routes static log calls at five levels to whichever ILogger was installed through setLogImp.
 * Until a logger is installed, or after null is installed, every call is silently dropped. Callers
 * across the TTS code can therefore log unconditionally, and the host app decides where the output
 * goes.
 */
package com.qq.reader.wxtts.log;

import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Log {

    private static ILogger xLogger = null;

    public static void v(String TAG, String info) {
        AppMethodBeat.i(92721);

        if (xLogger != null) {
            xLogger.v(TAG, info);
        }

        AppMethodBeat.o(92721);
    }

    public static void i(String TAG, String info) {
        AppMethodBeat.i(92715);

        if (xLogger != null) {
            xLogger.i(TAG, info);
        }

        AppMethodBeat.o(92715);
    }

    public static void d(String TAG, String info) {
        AppMethodBeat.i(92697);

        if (xLogger != null) {
            xLogger.d(TAG, info);
        }

        AppMethodBeat.o(92697);
    }

    public static void w(String TAG, String info) {
        AppMethodBeat.i(92725);

        if (xLogger != null) {
            xLogger.w(TAG, info);
        }

        AppMethodBeat.o(92725);
    }

    public static void e(String TAG, String info) {
        AppMethodBeat.i(92707);

        if (xLogger != null) {
            xLogger.e(TAG, info);
        }

        AppMethodBeat.o(92707);
    }


    /**
     * Passing null turns all logging off. The new logger applies to every later call, from all
     * callers, because the field is static.
     */
    public static void setLogImp(@Nullable ILogger logger) {
        xLogger = logger;
    }
}
