/*
 * An RxJava Function that turns any error into a new, empty LookForItem, so a failed source can
 * emit a default value instead.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.repository.entity.LookForItem
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Function

internal object MergeBookDetailFunction4 : Function<Throwable, LookForItem> {

    override fun apply(throwable: Throwable): LookForItem {
        AppMethodBeat.i(34023)
        val lookForItem = LookForItem()
        AppMethodBeat.o(34023)
        return lookForItem
    }

    init {
        AppMethodBeat.i(34029)
        AppMethodBeat.o(34029)
    }
}
