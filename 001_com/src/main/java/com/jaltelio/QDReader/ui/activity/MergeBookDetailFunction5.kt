/*
 * An RxJava Function that replaces any error with an empty QDRecomBookListMineTabItem list, so a
 * failed source yields no items instead of an error.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Function

internal object MergeBookDetailFunction5 : Function<Throwable, ArrayList<QDRecomBookListMineTabItem>> {

    override fun apply(throwable: Throwable): ArrayList<QDRecomBookListMineTabItem> {
        AppMethodBeat.i(34046)
        // A new list is made on each call, so the fallback lists share no state.
        val list = ArrayList<QDRecomBookListMineTabItem>()
        AppMethodBeat.o(34046)
        return list
    }

    init {
        AppMethodBeat.i(34056)
        AppMethodBeat.o(34056)
    }
}
