/*
 * Logs any stream error it receives at debug level, prefixed with "fromIterable"; a null message
 * is logged as the text null.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat

import io.reactivex.functions.Consumer

internal object BindShareMoreViewErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        AppMethodBeat.i(27408)
        Logger.d("fromIterable ${throwable.message}")
        AppMethodBeat.o(27408)
    }

}
