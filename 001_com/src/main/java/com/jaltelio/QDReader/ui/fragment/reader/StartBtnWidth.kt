/*
 * Supplies a width in pixels: the current screen width minus `intToPixels(120)`, recomputed on
 * every call.
 */
package com.jaltelio.QDReader.ui.fragment.reader

import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.tencent.matrix.trace.core.AppMethodBeat

internal object StartBtnWidth : () -> Int {

    override fun invoke(): Int {
        AppMethodBeat.i(37773)
        AppMethodBeat.i(37778)
        // If the screen width is 1080 and `intToPixels(120)` returns 360, the result is 720.
        val minus = ScreenUtil.getScreenWidth() - intToPixels(120)
        AppMethodBeat.o(37778)
        AppMethodBeat.o(37773)
        return minus
    }
}
