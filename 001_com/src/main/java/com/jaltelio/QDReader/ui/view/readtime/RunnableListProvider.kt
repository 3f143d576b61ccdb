/*
 * Supplies a fresh, empty ArrayList of Runnable each time it is invoked. The chained also blocks
 * only close the trace calls and return the list unchanged.
 */
package com.jaltelio.QDReader.ui.view.readtime

import com.tencent.matrix.trace.core.AppMethodBeat

internal object RunnableListProvider: () -> ArrayList<Runnable> {
    init {
        AppMethodBeat.i(29428)
        AppMethodBeat.o(29428)
    }

    override fun invoke(): ArrayList<Runnable> {
        AppMethodBeat.i(29405)
        AppMethodBeat.i(29415)
        return arrayListOf<Runnable>().also {
            AppMethodBeat.o(29415)
        }.also {
            AppMethodBeat.o(29405)
        }
    }
}
