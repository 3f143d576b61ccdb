/*
 * Builds, at top-level initialisation, a fixed ordered list of eleven color resource ids, not
 * resolved colors, for sticker code to index into.
 */
package com.jaltelio.QDReader.ui.activity.sticker

import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

val colorPalette: List<Int> = run {
    AppMethodBeat.i(35426)
    val result = listOf(
        R.color.te,
        R.color.a40,
        R.color.t_,
        R.color.q4,
        R.color.y4,
        R.color.z6,
        R.color.bf,
        R.color.q_,
        R.color.yf,
        R.color.z9,
        R.color.zu
    )
    AppMethodBeat.o(35426)
    result
}
