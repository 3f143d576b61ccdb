/*
 * Builds three JPEG renditions (origin, large, small) of an image for upload. compressOriginImage
 * runs inside Coroutine.async and returns GIF paths as they are. Otherwise it recompresses the
 * file with Compressor, reads the copy's bounds and asks buildCompressTargets for a size tier
 * based on the shorter side and the long-to-short ratio. saveCompressedImage then writes each
 * target into the cache directory, using decodeScaledBitmap and createScaleMatrix to resize to a
 * target width while keeping the aspect ratio.
 */
package com.jaltelio.QDReader.component.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.annotation.WorkerThread
import com.jaltelio.QDReader.component.compress.Compressor
import com.jaltelio.QDReader.component.compress.constraint.addFormatConstraint
import com.jaltelio.QDReader.component.compress.constraint.addQualityConstraint
import com.jaltelio.QDReader.component.coroutine.Coroutine
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.image.BitmapLoader
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.repository.entity.upload.UploadImageSeries
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.qdutils.GifUtils
import java.io.File

object UploadImageCompressHelper {

    /**
     * Scales each axis independently from src to dst size; for example, 4000x3000 to 1080x810
     * gives sx = sy = 0.27.
     */
    private fun createScaleMatrix(
        dstWidth: Int,
        dstHeight: Int,
        srcWidth: Int,
        srcHeight: Int
    ): Matrix {
        AppMethodBeat.i(132532)
        val m = Matrix()
        val sx = dstWidth.toFloat() / srcWidth.toFloat()
        val sy = dstHeight.toFloat() / srcHeight.toFloat()
        m.postScale(sx, sy)
        AppMethodBeat.o(132532)
        return m
    }

    private fun decodeScaledBitmap(ratioSize: Int, width: Int, height: Int, imagePath: String): Bitmap {
        AppMethodBeat.i(132530)
        // The factor is ratioSize / width, because the 0.1 multipliers cancel: ratioSize 1080 with
        // width 4000 gives 0.27, so a height of 3000 becomes 810. Each scaled target from
        // buildCompressTargets is at most the shorter side, which width never falls below, so the
        // factor stays at or below 1.
        val imgDegree = (ratioSize * 0.1).toFloat() / (width * 0.1).toFloat()
        val targetRatioSize = ratioSize
        val targetHeight = (height * imgDegree).toInt()

        val matrix = createScaleMatrix(targetRatioSize, targetHeight, width, height)
        // The full-resolution image is decoded first and only then scaled, so peak memory follows
        // the source size. The width and height passed in come from the same file's bounds, so the
        // crop rectangle covers the whole bitmap.
        val src = BitmapFactory.decodeFile(imagePath)
        val bitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true)
        AppMethodBeat.o(132530)
        return bitmap
    }

    private fun saveCompressedImage(ratioSize: Int, tempFileName: String, width: Int, height: Int, isOriginImage: Boolean, imagePath: String): String {
        AppMethodBeat.i(132533)
        // The file name is the only cache key: if a file with this name already exists, it is
        // returned without re-encoding, whatever its size.
        val newImagePath = StoragePaths2.getCachePath() + tempFileName + ".jpeg"
        if (File(newImagePath).exists()) {
            AppMethodBeat.o(132533)
            return newImagePath
        }

        // Full-size targets are decoded as they are; the others go through decodeScaledBitmap with
        // ratioSize as the new width.
        val bitmap = if (isOriginImage) BitmapFactory.decodeFile(imagePath) else decodeScaledBitmap(ratioSize, width, height, imagePath)
        BitmapLoader.saveBitmap(bitmap, newImagePath, 80)
        // The bitmap is not returned, so its pixel memory is released as soon as it has been
        // saved.
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        AppMethodBeat.o(132533)
        return newImagePath
    }

    /**
     * Returns targets in the order origin, large, small; compressOriginImage assigns result fields
     * by this position. minLength is the shorter side and scaleRatio is the long side divided by
     * the short side.
     */
    private fun buildCompressTargets(
        minLength: Int,
        scaleRatio: Float,
        tempFileName: String
    ): List<CompressTarget> {
        AppMethodBeat.i(132537)
        // Branches are tried top to bottom and the first match wins. scaleRatio is always a whole
        // number, so upper bounds such as 3.9 act like the integer before them.
        val list = when {
            // For example, 4000x3000 gives minLength 3000 and ratio 1, so the original keeps its
            // size and copies 1080 and 480 wide are added.
            minLength >= 2160 && (scaleRatio in 1.0f..3.9f) -> {
                listOf(
                    CompressTarget(
                        "${tempFileName}_origin",
                        true,
                        0
                    ),
                    CompressTarget(
                        "${tempFileName}_large",
                        false,
                        1080
                    ),
                    CompressTarget(
                        "${tempFileName}_small",
                        false,
                        480
                    )
                )
            }
            minLength in 1080..2159 && (scaleRatio in 1.0f..3.9f) -> {
                listOf(
                    CompressTarget(
                        "${tempFileName}_origin",
                        true,
                        0
                    ),
                    CompressTarget(
                        "${tempFileName}_large",
                        false,
                        1080
                    ),
                    CompressTarget(
                        "${tempFileName}_small",
                        false,
                        480
                    )
                )
            }
            minLength in 1080..2159 && (scaleRatio in 4.0f..7.9f) -> {
                listOf(
                    CompressTarget(
                        "${tempFileName}_origin",
                        true,
                        0
                    ),
                    CompressTarget(
                        "${tempFileName}_large",
                        false,
                        1080
                    ),
                    CompressTarget(
                        "${tempFileName}_small",
                        false,
                        480
                    )
                )
            }
            // With a short side of 2160 or more and a ratio of 4 to 7, even the origin target is
            // downscaled to 2160 wide.
            minLength >= 2160 && (scaleRatio in 4.0f..7.9f) -> {
                listOf(
                    CompressTarget(
                        "${tempFileName}_origin",
                        false,
                        2160
                    ),
                    CompressTarget(
                        "${tempFileName}_large",
                        false,
                        1080
                    ),
                    CompressTarget(
                        "${tempFileName}_small",
                        false,
                        480
                    )
                )
            }
            // For ratios 8 to 15 with a short side of at least 1080, origin and large are both
            // 1080 wide.
            minLength >= 1080 && (scaleRatio in 8.0f..15.9f) -> {
                listOf(
                    CompressTarget(
                        "${tempFileName}_origin",
                        false,
                        1080
                    ),
                    CompressTarget(
                        "${tempFileName}_large",
                        false,
                        1080
                    ),
                    CompressTarget(
                        "${tempFileName}_small",
                        false,
                        480
                    )
                )
            }
            // For ratios 16 to 35, origin and large shrink to 720 wide.
            minLength >= 1080 && (scaleRatio in 16.0f..35.9f) -> {
                listOf(
                    CompressTarget(
                        "${tempFileName}_origin",
                        false,
                        720
                    ),
                    CompressTarget(
                        "${tempFileName}_large",
                        false,
                        720
                    ),
                    CompressTarget(
                        "${tempFileName}_small",
                        false,
                        480
                    )
                )
            }
            // For a ratio of 36 or more, all three targets are 480 wide as long as the short side
            // reaches 480.
            minLength >= 480 && (scaleRatio >= 36.0) -> {
                listOf(
                    CompressTarget(
                        "${tempFileName}_origin",
                        false,
                        480
                    ),
                    CompressTarget(
                        "${tempFileName}_large",
                        false,
                        480
                    ),
                    CompressTarget(
                        "${tempFileName}_small",
                        false,
                        480
                    )
                )
            }
            // A ratio of exactly 36 has already matched the branch above, so here origin and large
            // keep full size only for ratios 1 to 35.
            minLength in 480..1079 && (scaleRatio >= 1.0 && scaleRatio <= 36.0) -> {
                listOf(
                    CompressTarget(
                        "${tempFileName}_origin",
                        true,
                        0
                    ),
                    CompressTarget(
                        "${tempFileName}_large",
                        true,
                        0
                    ),
                    CompressTarget(
                        "${tempFileName}_small",
                        false,
                        480
                    )
                )
            }
            else -> {
                // Reached only when the shorter side is under 480, because every ratio of 1 or
                // more is covered above for longer sides; all three targets keep full size.
                listOf(
                    CompressTarget(
                        "${tempFileName}_origin",
                        true,
                        0
                    ),
                    CompressTarget(
                        "${tempFileName}_large",
                        true,
                        0
                    ),
                    CompressTarget(
                        "${tempFileName}_small",
                        true,
                        0
                    )
                )
            }
        }
        AppMethodBeat.o(132537)
        return list
    }

    @WorkerThread
    fun compressOriginImage(sourcePath: String): Coroutine<UploadImageSeries> {
        AppMethodBeat.i(132535)
        val uploadImageSeries = Coroutine.async<UploadImageSeries> {
            val result = UploadImageSeries()

            // GIF paths skip every JPEG step below, and only imagePath is set on the result.
            if (GifUtils.isGifPath(sourcePath)) {
                result.imagePath = sourcePath
                return@async result
            }

            val file = File(sourcePath)
            // All targets are derived from this recompressed copy (quality constraint 60, JPEG
            // format), not from sourcePath.
            val storeFile = Compressor.compress(ApplicationContext.getInstance(), file) {
                addQualityConstraint(60)
                addFormatConstraint(Bitmap.CompressFormat.JPEG)
            }

            // inJustDecodeBounds fills in only outWidth and outHeight, without allocating pixels.
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(storeFile.absolutePath, options)
            val w = options.outWidth
            val h = options.outHeight

            val minLength = w.coerceAtMost(h)
            val isHeightGreaterThanWidth = h > w
            // A millisecond timestamp becomes the shared base name, so the three outputs are named
            // with the suffixes _origin, _large and _small in the cache directory.
            val tempFileName = System.currentTimeMillis().toString()
            // Integer division truncates before the conversion to float: 3000x1000 gives 3, while
            // 1900x1000 gives 1.
            val scaleRatio = (if (isHeightGreaterThanWidth) h / w else w / h).toFloat()
            val compressTargets = buildCompressTargets(
                minLength,
                scaleRatio,
                tempFileName
            )

            if (compressTargets.isNotEmpty()) {
                compressTargets.forEachIndexed { index, compressTarget ->
                    val targetPath = saveCompressedImage(
                        compressTarget.ratioSize,
                        compressTarget.tempFileName,
                        w,
                        h,
                        compressTarget.isOriginImage,
                        storeFile.absolutePath
                    )
                    // Index 0 goes to originImagePath, index 1 to largeImagePath and index 2 to
                    // smallImagePath, matching the order from buildCompressTargets.
                    when (index) {
                        0 -> result.originImagePath = targetPath
                        1 -> result.largeImagePath = targetPath
                        2 -> result.smallImagePath = targetPath
                    }
                }
            } else {
                result.imagePath = sourcePath
            }

            return@async result
        }.onErrorReturn {
            UploadImageSeries()
        }
        AppMethodBeat.o(132535)
        return uploadImageSeries
    }
}
