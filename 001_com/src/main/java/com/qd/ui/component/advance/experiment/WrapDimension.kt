/*
 * Stateless singleton DimensionSpec; its init only records trace entry and exit.
 */
package com.qd.ui.component.advance.experiment

import com.tencent.matrix.trace.core.AppMethodBeat

object WrapDimension : DimensionSpec() {
    init {
        AppMethodBeat.i(78692);
        AppMethodBeat.o(78692);
    }
}
