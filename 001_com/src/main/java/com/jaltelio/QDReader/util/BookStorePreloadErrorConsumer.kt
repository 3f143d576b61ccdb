/*
 * Rx error handler for book store preloading that passes each throwable, possibly null, to
 * Logger.exception and does nothing else.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

internal object BookStorePreloadErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        AppMethodBeat.i(27030)
        Logger.exception(e)
        AppMethodBeat.o(27030)
    }
}
