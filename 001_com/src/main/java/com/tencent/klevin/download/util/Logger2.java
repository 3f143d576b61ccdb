/*
 * Static logging facade that forwards debug, warn and error calls to a replaceable LogPrinter; the
 * static initializer installs AndroidLogPrinter. setDelegate swaps the printer for every later
 * call, and passing null makes each later log call throw a NullPointerException.
 */
package com.tencent.klevin.download.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Log helper
 */
public class Logger2 {

    private static LogPrinter delegate;

    static {
        AppMethodBeat.i(81314);
        delegate = new AndroidLogPrinter();
        AppMethodBeat.o(81314);
    }

    public static void setDelegate(LogPrinter printer) {
        delegate = printer;
    }

    public static void debug(String tag, String msg) {
        AppMethodBeat.i(81308);
        delegate.d(tag, msg);
        AppMethodBeat.o(81308);
    }

    public static void warn(String tag, String msg) {
        AppMethodBeat.i(81310);
        delegate.w(tag, msg);
        AppMethodBeat.o(81310);
    }

    /**
     * Logs at error level without a throwable, while error passes one along to the printer.
     */
    public static void errorMessage(String tag, String msg) {
        AppMethodBeat.i(81311);
        delegate.e(tag, msg);
        AppMethodBeat.o(81311);
    }

    public static void error(String tag, String msg, Throwable t) {
        AppMethodBeat.i(81313);
        delegate.e(tag, msg, t);
        AppMethodBeat.o(81313);
    }

}
