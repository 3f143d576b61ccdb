/*
 * Rx error-mapping function: any throwable is replaced by a new default BookExtraData, so the
 * stream emits a value instead of failing.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.repository.entity.BookExtraData
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Function

internal object RecomBookErrorMapper : Function<Throwable, BookExtraData> {
    override fun apply(throwable: Throwable): BookExtraData {
        AppMethodBeat.i(32610)
        val data = BookExtraData()
        AppMethodBeat.o(32610)
        return data
    }
}
