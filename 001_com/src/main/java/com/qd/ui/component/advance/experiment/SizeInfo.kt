/*
 * Pairs a width and a height DimensionSpec; as a data class it compares and hashes by both fields.
 */
package com.qd.ui.component.advance.experiment

import com.tencent.matrix.trace.core.AppMethodBeat

data class SizeInfo(val width: DimensionSpec, val height: DimensionSpec) {
    init {
        AppMethodBeat.i(74656);
        AppMethodBeat.o(74656);
    }
}
