/*
 * Writes debug messages to the Android log under the tag YWPageBenchmark, but only when the static
 * enabled flag is set; the flag is false by default.
 */
package com.ixlefen.pagebenchmark.util;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DebugLog2 {
    private static boolean enabled;

    public static void log(String msg) {
        AppMethodBeat.i(127973);
        if (enabled) {
            Log.d("YWPageBenchmark", msg);
        }
        AppMethodBeat.o(127973);
    }
}
