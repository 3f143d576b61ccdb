/*
 * Describes one output file of the upload compression. It holds the cache base name, whether the
 * decoded size is kept, and the target width used when it is not; ratioSize is ignored for
 * full-size targets.
 */
package com.jaltelio.QDReader.component.util

import com.tencent.matrix.trace.core.AppMethodBeat

data class CompressTarget(
    val tempFileName: String,
    /** 是否保留原图尺寸 */
    val isOriginImage: Boolean,
    /** 压缩后保留长度 */
    val ratioSize: Int
) {
    override fun toString(): String {
        AppMethodBeat.i(141782)
        val s = "MultiImageCompress(tempFileName=$tempFileName, isOriginImage=$isOriginImage, ratioSize=$ratioSize)"
        AppMethodBeat.o(141782)
        return s
    }
}
