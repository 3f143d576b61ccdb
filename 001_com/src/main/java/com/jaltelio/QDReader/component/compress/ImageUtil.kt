package com.jaltelio.QDReader.component.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

/** The format a file's extension names: PNG for .png, WEBP for .webp, JPEG otherwise. */
fun File.compressFormat(): Bitmap.CompressFormat = when (extension.lowercase()) {
    "png" -> Bitmap.CompressFormat.PNG
    "webp" -> Bitmap.CompressFormat.WEBP
    else -> Bitmap.CompressFormat.JPEG
}

private fun Bitmap.CompressFormat.extension(): String = when (this) {
    Bitmap.CompressFormat.PNG -> "png"
    Bitmap.CompressFormat.WEBP -> "webp"
    else -> "jpg"
}

/** The image decoded at full size and turned upright as its EXIF orientation asks. */
fun File.loadBitmap(): Bitmap = determineImageRotation(BitmapFactory.decodeFile(absolutePath))

/** The image decoded at the smallest power-of-two reduction that still covers reqWidth x reqHeight. */
fun File.decodeSampledBitmapFromFile(reqWidth: Int, reqHeight: Int): Bitmap {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(absolutePath, options)
    var sampleSize = 1
    while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
        sampleSize *= 2
    }
    options.inJustDecodeBounds = false
    options.inSampleSize = sampleSize
    return BitmapFactory.decodeFile(absolutePath, options)
}

/** The bitmap turned by the rotation this file's EXIF orientation records. */
fun File.determineImageRotation(bitmap: Bitmap): Bitmap {
    val degrees = when (ExifInterface(absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> return bitmap
    }
    val matrix = Matrix().apply { postRotate(degrees) }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

/**
 * Writes the bitmap over this file in the given format and quality; when the format changes, the
 * file gets that format's extension and the old file is removed. Returns the written file.
 */
fun File.overWrite(
    bitmap: Bitmap,
    format: Bitmap.CompressFormat = compressFormat(),
    quality: Int = 100
): File {
    val result = if (format == compressFormat()) this else File(parentFile, "$nameWithoutExtension.${format.extension()}")
    delete()
    FileOutputStream(result).use { bitmap.compress(format, quality, it) }
    return result
}
