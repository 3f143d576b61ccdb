/*
 * Extension that builds a CompressConstraint from the given bounds, format and quality and appends
 * it to the list. Its defaults match the constructor's: 612x816, JPEG, 80.
 */
package com.jaltelio.QDReader.component.compress.constraint

import android.graphics.Bitmap
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * @param [width] 最大宽度。
 *
 * @param [height] 最大高度。
 *
 * @param [format] 最终图片的压缩格式。默认是 [Bitmap.CompressFormat.JPEG]
 *
 * @param [quality] 压缩的图片质量。范围为 0-100 默认: 80
 */
fun ConstraintList.addCompressConstraint(width: Int = 612,
                                         height: Int = 816,
                                         format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
                                         quality: Int = 80) {
    AppMethodBeat.i(135975);
    // The new constraint is appended after any added earlier, keeping call order.
    addConstraint(CompressConstraint(
            width=width,
            height=height,
            format=format,
            quality=quality))
    AppMethodBeat.o(135975);
}
