/*
 * Extension that appends a FormatConstraint for the given format to the end of the list.
 */
package com.jaltelio.QDReader.component.compress.constraint

import android.graphics.Bitmap
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 将图片压缩约束到 [format] 格式。
 */

fun ConstraintList.addFormatConstraint(format: Bitmap.CompressFormat) {
    AppMethodBeat.i(136203);
    addConstraint(FormatConstraint(format))
    AppMethodBeat.o(136203);
}
