/*
 * Routes log lines to a logging object found by reflection at runtime and filters them by a
 * numeric level. init resolves a static field and a one-String-argument method named in its config
 * array, and only then turns logging on; until that succeeds, print drops everything. The
 * per-severity methods compare the shared level against their rank and pass a one-letter code to
 * print, which formats the line and invokes the resolved method. The single-argument overloads use
 * the tag set by init.
 */
package com.geetest.onelogin.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Logger3 {

    private static String tag = "";
    private static Object target;
    private static Method logMethod;
    private static boolean enabled = false;
    /**
     * Minimum severity printed: verbose 1, debug 2, info 3, warn 4, error 5. At 3, for example,
     * logVerbose and logDebug return early while info, warn and error print.
     */
    private static int level = 1;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns a boxed Boolean typed as Object, true only once init has resolved both the target
     * and the method.
     */
    public static Object isReady() {
        AppMethodBeat.i(82862);
        Boolean isReady = enabled && (target != null && logMethod != null);
        AppMethodBeat.o(82862);
        return isReady;
    }

    /**
     * Log verbose.
     *
     * @param text the text
     */
    public static void logVerbose(String text) {
        AppMethodBeat.i(82865);
        logVerbose(tag, text);
        AppMethodBeat.o(82865);
    }

    /**
     * Log debug.
     *
     * @param text the text
     */
    public static void logDebug(String text) {
        AppMethodBeat.i(82869);
        logDebug(tag, text);
        AppMethodBeat.o(82869);
    }

    /**
     * Log info.
     *
     * @param text the text
     */
    public static void logInfo(String text) {
        AppMethodBeat.i(82871);
        logInfo(tag, text);
        AppMethodBeat.o(82871);
    }

    /**
     * Log warn.
     *
     * @param text the text
     */
    public static void logWarn(String text) {
        AppMethodBeat.i(82874);
        logWarn(tag, text);
        AppMethodBeat.o(82874);
    }

    /**
     * Log error.
     *
     * @param text the text
     */
    public static void logError(String text) {
        AppMethodBeat.i(82876);
        logError(tag, text);
        AppMethodBeat.o(82876);
    }

    public static void logErrorAlways(String text) {
        AppMethodBeat.i(82878);
        logErrorAlways(tag, text);
        AppMethodBeat.o(82878);
    }

    /**
     * Expects config[0] a class name, config[1] a static field on that class, config[2] a public
     * method taking one String on the field's value, and optionally config[3] the tag. enabled is
     * set only after all three lookups succeed; any failure, including a too-short array, is
     * recorded and leaves enabled unchanged.
     */
    public static void init(String[] config) {
        AppMethodBeat.i(82856);
        try {
            Class<?> lc = Class.forName(config[0]);
            Field f = lc.getDeclaredField(config[1]);
            target = f.get(lc);
            Class<?> lcm = target.getClass();
            logMethod = lcm.getMethod(config[2], String.class);
            enabled = true;
            if (config.length == 4) {
                tag = config[3];
            }
        } catch (Exception e) {
            ExceptionState.recordException(e);
        }
        AppMethodBeat.o(82856);
    }

    public static void logVerbose(String tag, String text) {
        AppMethodBeat.i(82883);
        if (level > 1) {
            AppMethodBeat.o(82883);
            return;
        }
        print("V", tag, text);
        AppMethodBeat.o(82883);
    }

    public static void logDebug(String tag, String text) {
        AppMethodBeat.i(82886);
        if (level > 2) {
            AppMethodBeat.o(82886);
            return;
        }
        print("D", tag, text);
        AppMethodBeat.o(82886);
    }

    public static void logInfo(String tag, String text) {
        AppMethodBeat.i(82889);
        if (level > 3) {
            AppMethodBeat.o(82889);
            return;
        }
        print("I", tag, text);
        AppMethodBeat.o(82889);
    }

    public static void logWarn(String tag, String text) {
        AppMethodBeat.i(82891);
        if (level > 4) {
            AppMethodBeat.o(82891);
            return;
        }
        print("W", tag, text);
        AppMethodBeat.o(82891);
    }

    public static void logError(String tag, String text) {
        AppMethodBeat.i(82894);
        if (level > 5) {
            AppMethodBeat.o(82894);
            return;
        }
        print("E", tag, text);
        AppMethodBeat.o(82894);
    }

    /**
     * Skips the level check, so it prints whenever init has succeeded.
     */
    public static void logErrorAlways(String tag, String text) {
        AppMethodBeat.i(82896);
        print("E", tag, text);
        AppMethodBeat.o(82896);
    }

    public static void print(String level, String tag, String text) {
        AppMethodBeat.i(82902);
        if(!enabled || target == null || logMethod == null) {
            AppMethodBeat.o(82902);
            return;
        }

        // For tag "OL", level "D" and text "start" the line becomes "OL [D] start".
        final StringBuilder buf = new StringBuilder();
        buf
                .append(tag)
                .append(" [").append(level).append("] ")
                .append(text);
        try {
            // Exceptions from the invoked method are swallowed so a failing log target does not
            // throw into the caller.
            logMethod.invoke(target, buf.toString());
        } catch (Exception e) {
        }
        AppMethodBeat.o(82902);
    }

}
