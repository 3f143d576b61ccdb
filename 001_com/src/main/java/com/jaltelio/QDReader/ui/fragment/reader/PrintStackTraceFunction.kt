/*
 * A function object that prints the stack trace of any Throwable it receives, for use where a
 * `(Throwable) -> Unit` handler is needed.
 */
package com.jaltelio.QDReader.ui.fragment.reader

import com.tencent.matrix.trace.core.AppMethodBeat

internal object PrintStackTraceFunction : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        AppMethodBeat.i(37742)
        it.printStackTrace()
        AppMethodBeat.o(37742)
    }
}
