/*
 * DimensionSpec holding a pixel count. As a data class it compares by px, and toString gives text
 * like Px(px=12).
 */
package com.qd.ui.component.advance.experiment

import com.tencent.matrix.trace.core.AppMethodBeat

data class PxDimension(val px: Int) : DimensionSpec() {
    override fun toString(): String {
        AppMethodBeat.i(82716);
        val string = "Px(px=$px)"
        AppMethodBeat.o(82716);
        return string
    }
}
