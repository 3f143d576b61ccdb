/*
 * Writes a tag and message to Android's debug log only while the static enabled flag, which starts
 * false, is set.
 */
package app.security.util;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DebugLog2 {
    private static boolean enabled = false;

    public static void debug(String tag, String msg) {
        AppMethodBeat.i(84182);
        if (enabled) {
            Log.d(tag, msg);
        }
        AppMethodBeat.o(84182);
    }
}
