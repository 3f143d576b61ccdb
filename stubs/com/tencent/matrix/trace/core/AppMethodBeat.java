/*
 * Stand-in for the method-trace markers of the Matrix performance SDK (not served by any registry).
 * The app calls i/o around its methods and at() when an activity's focus changes; no tracing is done here.
 */
package com.tencent.matrix.trace.core;

import android.app.Activity;

public class AppMethodBeat {

    public static void i(int methodId) {
    }

    public static void o(int methodId) {
    }

    public static void at(Activity activity, boolean isFocus) {
    }
}
