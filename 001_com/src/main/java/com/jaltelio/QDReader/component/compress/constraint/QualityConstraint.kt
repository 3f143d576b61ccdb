/*
 * Constraint that reloads the image and overwrites it at the given quality, leaving the format
 * argument to overWrite's default. Whether it is satisfied is a flag on the instance rather than a
 * property of the file.
 */
package com.jaltelio.QDReader.component.compress.constraint

import com.jaltelio.QDReader.component.compress.loadBitmap
import com.jaltelio.QDReader.component.compress.overWrite
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.File

/**
 *
 * 按 [quality] 压缩图片。
 *
 * @property [quality] 图片压缩的质量。
 *
 * @constructor 创建给定的 [quality] 图片压缩约束。
 */
class QualityConstraint(private val quality:Int):ImageConstraint {
    private var satisfied=false

    override fun isSatisfied(imageFile: File):Boolean {
        AppMethodBeat.i(128600);
        val satisfied=satisfied
        AppMethodBeat.o(128600);
        return satisfied
    }

    override fun satisfy(imageFile: File):File {
        AppMethodBeat.i(128603);
        return imageFile.overWrite(imageFile.loadBitmap(),quality = quality).also {
            // The flag is set only after overWrite returns; after that, isSatisfied is true for
            // any file.
            satisfied = true
            AppMethodBeat.o(128603);
        }
    }

}
