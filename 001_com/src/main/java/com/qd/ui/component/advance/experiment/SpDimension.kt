/*
 * DimensionSpec carrying a float sp value that only the class itself can set. Equality, hashing
 * and text form are written out by hand.
 */
package com.qd.ui.component.advance.experiment

import com.tencent.matrix.trace.core.AppMethodBeat

class SpDimension protected constructor() : DimensionSpec() {
    var sp: Float = 0f
        private set

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(103909);
        // Float.compareTo counts NaN as equal to NaN and 0.0f as unequal to -0.0f, which agrees
        // with the toBits hash below.
        val isEqual = this === other || (other is SpDimension && sp.compareTo(other.sp) == 0)
        AppMethodBeat.o(103909);
        return isEqual
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(103902);
        val hash = sp.toBits()
        AppMethodBeat.o(103902);
        return hash
    }

    override fun toString(): String {
        AppMethodBeat.i(103898);
        val string = "Sp(sp=$sp)"
        AppMethodBeat.o(103898);
        return string
    }
}
