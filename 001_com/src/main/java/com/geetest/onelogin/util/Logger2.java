/*
 * Gives static debug, info, error, verbose and plain log calls that each forward the message
 * unchanged to the matching Logger3 method. Every call except log is wrapped in AppMethodBeat
 * trace marks.
 */
package com.geetest.onelogin.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 日志处理类
 */
public class Logger2 {
    private static int level = 1;

    /**
     * Stores the value only; none of the forwarding methods here read it.
     */
    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void debug(String msg) {
        AppMethodBeat.i(81492);
        Logger3.logDebug(msg);
        AppMethodBeat.o(81492);
    }

    public static void info(String msg) {
        AppMethodBeat.i(81494);
        Logger3.logInfo(msg);
        AppMethodBeat.o(81494);
    }

    public static void error(String msg) {
        AppMethodBeat.i(81497);
        Logger3.logError(msg);
        AppMethodBeat.o(81497);
    }

    /**
     * A plain log line, at info level.
     */
    public static void log(String msg) {
        // Same Logger3.logInfo sink as info, but without the AppMethodBeat enter and exit marks.
        Logger3.logInfo(msg);
    }

    public static void verbose(String msg) {
        AppMethodBeat.i(81489);
        Logger3.logVerbose(msg);
        AppMethodBeat.o(81489);
    }

}
