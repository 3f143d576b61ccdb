/*
 * Constraint that re-encodes an image file to bounded size, a chosen format and a chosen quality
 * in one satisfy call, then reports itself satisfied. Defaults are 612x816, JPEG and quality 80.
 * The width and height go to the sampled decode, and the result passes through
 * determineImageRotation before the file is overwritten.
 */
package com.jaltelio.QDReader.component.compress.constraint

import android.graphics.Bitmap
import com.jaltelio.QDReader.component.compress.decodeSampledBitmapFromFile
import com.jaltelio.QDReader.component.compress.determineImageRotation
import com.jaltelio.QDReader.component.compress.overWrite
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.File

/**
 * 将 Bitmap 压缩约束到 [width]x[height]
 */
class CompressConstraint(private val width:Int = 612,
                         private val height:Int = 816,
                         private val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
                         private val quality: Int = 80) :ImageConstraint {

    /**
     * This flag belongs to the instance: isSatisfied ignores its file argument and returns false
     * until satisfy has completed once on this object.
     */
    private var satisfied = false

    init {
        AppMethodBeat.i(141399);
        AppMethodBeat.o(141399);
    }

    override fun isSatisfied(imageFile: File): Boolean {
        AppMethodBeat.i(141397);
        val ret = satisfied
        AppMethodBeat.o(141397);
        return ret
    }

    override fun satisfy(imageFile: File):File {
        AppMethodBeat.i(141398);
        val bitmap = imageFile.decodeSampledBitmapFromFile(width, height)
        // The flag is set only after overWrite returns, so a write that throws leaves it false.
        return imageFile.overWrite(imageFile.determineImageRotation(bitmap), format, quality).also {
            satisfied=true
            AppMethodBeat.o(141398);
        }
    }


}
