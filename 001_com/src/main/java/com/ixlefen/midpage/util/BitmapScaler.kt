package com.ixlefen.midpage.util

import android.graphics.Bitmap

/**
 * Scales a bitmap to the given size (used for screen-sized page backgrounds).
 */
object BitmapScaler {
    /**
     * Null for a recycled bitmap or a size below 1; a bitmap already of that size comes back as is.
     */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap? {
        if (bitmap.isRecycled || width <= 0 || height <= 0) return null
        if (bitmap.width == width && bitmap.height == height) return bitmap
        return try {
            Bitmap.createScaledBitmap(bitmap, width, height, true)
        } catch (e: OutOfMemoryError) {
            Logger2.error("scale failed: ${e.message}")
            null
        }
    }
}
