/*
 * Adapts three function values to Android's TextWatcher. Each callback is forwarded, with its
 * arguments unchanged, to the matching function, and the class keeps no state of its own.
 */
package com.jaltelio.richtext.util

import android.text.Editable
import android.text.TextWatcher
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * beforeChanged and onChanged share one signature, so swapping them still compiles but mixes up
 * (count, after) with (before, count).
 */
class TextChangedWatcher(private val afterChanged: (Editable?) -> Unit,
                         private val beforeChanged: (s: CharSequence?, start: Int, count: Int, after: Int) -> Unit,
                         private val onChanged: (s: CharSequence?, start: Int, before: Int, count: Int) -> Unit ): TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        AppMethodBeat.i(121160);
        afterChanged.invoke(s)
        AppMethodBeat.o(121160);
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        AppMethodBeat.i(121164);
        beforeChanged.invoke(s, start, count, after)
        AppMethodBeat.o(121164);
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        AppMethodBeat.i(121166);
        onChanged.invoke(s, start, before, count)
        AppMethodBeat.o(121166);
    }

}
