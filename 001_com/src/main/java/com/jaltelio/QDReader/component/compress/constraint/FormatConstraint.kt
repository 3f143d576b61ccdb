/*
 * Constraint that counts as satisfied when the file's detected compress format equals the target.
 * Otherwise it reloads the bitmap and overwrites the file in that format. Unlike the size and
 * quality constraints it keeps no flag, so isSatisfied is worked out again from the file on each
 * call.
 */
package com.jaltelio.QDReader.component.compress.constraint

import android.graphics.Bitmap
import com.jaltelio.QDReader.component.compress.compressFormat
import com.jaltelio.QDReader.component.compress.loadBitmap
import com.jaltelio.QDReader.component.compress.overWrite
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.File

/**
 * 图片压缩约束，使之满足指定格式。
 *
 * @constructor 创建 [format] 图片约束。
 *
 * @param [format] 约束图片的压缩格式。
 */
class FormatConstraint(private val format: Bitmap.CompressFormat):ImageConstraint {

    init {
        AppMethodBeat.i(136022);
        AppMethodBeat.o(136022);
    }

    override fun isSatisfied(imageFile: File): Boolean {
        AppMethodBeat.i(136016);
        val ret=format == imageFile.compressFormat()
        AppMethodBeat.o(136016);
        return ret
    }

    override fun satisfy(imageFile: File):File {
        AppMethodBeat.i(136020);
        return imageFile.overWrite(imageFile.loadBitmap(),format).also { AppMethodBeat.o(136020); }
    }

}
