/*
 * Runs a caller-supplied no-argument callback between Matrix method-trace enter and exit markers,
 * and does nothing when the callback is null.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CallbackUtil {

    public interface Callback2 {
        void onCall();
    }

    public static void invokeCallback(Callback2 callback) {
        AppMethodBeat.i(61609);
        if (callback != null) {
            callback.onCall();
        }
        AppMethodBeat.o(61609);
    }
}
