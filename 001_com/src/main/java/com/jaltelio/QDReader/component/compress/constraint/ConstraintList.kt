/*
 * Ordered container that the add*Constraint extensions append ImageConstraint instances to. An
 * ArrayList keeps insertion order, and nothing here removes entries.
 */
package com.jaltelio.QDReader.component.compress.constraint

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Bitmap 压缩约束列表。
 */
class ConstraintList {

    internal val constraints:MutableList<ImageConstraint> //ArrayList 保证插入顺序

    init {
        AppMethodBeat.i(139411);
        constraints= ArrayList()
        AppMethodBeat.o(139411);
    }
    fun addConstraint(constraint:ImageConstraint){
        AppMethodBeat.i(139410);
        constraints.add(constraint)
        AppMethodBeat.o(139410);
    }
}
