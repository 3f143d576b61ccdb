/*
 * Extension that appends a QualityConstraint with the given quality to the list.
 */
package com.jaltelio.QDReader.component.compress.constraint

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 添加图片压缩约束的给定[quality]
 */

fun ConstraintList.addQualityConstraint(quality: Int) {
    AppMethodBeat.i(141133);
    addConstraint(QualityConstraint(quality))
    AppMethodBeat.o(141133);
}
