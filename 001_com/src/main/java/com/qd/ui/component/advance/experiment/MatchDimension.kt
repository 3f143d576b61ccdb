/*
 * Stateless singleton DimensionSpec; its init only records trace entry and exit.
 */
package com.qd.ui.component.advance.experiment

import com.tencent.matrix.trace.core.AppMethodBeat

object MatchDimension : DimensionSpec() {
    init {
        AppMethodBeat.i(124433);
        AppMethodBeat.o(124433);
    }
}
