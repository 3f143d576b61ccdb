/*
 * Implements LogPrinter by passing each tag and message straight to the matching android.util.Log
 * level: debug, warn, error, and error with a throwable. It holds no state and is the printer that
 * Logger2 installs by default.
 */
package com.tencent.klevin.download.util;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

final class AndroidLogPrinter implements LogPrinter {
    AndroidLogPrinter() {
    }
    @Override
    public void d(String tag, String msg) {
        AppMethodBeat.i(81268);
        Log.d(tag, msg);
        AppMethodBeat.o(81268);
    }
    @Override
    public void w(String tag, String msg) {
        AppMethodBeat.i(81269);
        Log.w(tag, msg);
        AppMethodBeat.o(81269);
    }
    @Override
    public void e(String tag, String msg) {
        AppMethodBeat.i(81270);
        Log.e(tag, msg);
        AppMethodBeat.o(81270);
    }
    @Override
    public void e(String tag, String msg, Throwable tr) {
        AppMethodBeat.i(81271);
        Log.e(tag, msg, tr);
        AppMethodBeat.o(81271);
    }
}
