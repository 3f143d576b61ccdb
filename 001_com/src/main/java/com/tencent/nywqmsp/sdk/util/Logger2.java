/*
 * All four methods forward to android.util.Log only after setEnabled(true) has been called, and
 * logging is off by default. The level argument is accepted by each method but used by none of
 * them. The static tag field is not read here, because every call passes its own tag.
 */
package com.tencent.nywqmsp.sdk.util;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Logger2 {
    private static boolean enabled = false;
    public static String tag = "Qp.Log";

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, int level, String message) {
        AppMethodBeat.i(101433);
        if (enabled) {
            Log.d(tag, message);
        }
        AppMethodBeat.o(101433);
    }

    public static void verbose(String tag, int level, String message) {
        AppMethodBeat.i(101435);
        if (enabled) {
            Log.v(tag, message);
        }
        AppMethodBeat.o(101435);
    }

    public static void error(String tag, int level, String message) {
        AppMethodBeat.i(101437);
        if (enabled) {
            Log.e(tag, message);
        }
        AppMethodBeat.o(101437);
    }

    public static void warn(String tag, int level, String message) {
        AppMethodBeat.i(101441);
        if (enabled) {
            Log.w(tag, message);
        }
        AppMethodBeat.o(101441);
    }
}
