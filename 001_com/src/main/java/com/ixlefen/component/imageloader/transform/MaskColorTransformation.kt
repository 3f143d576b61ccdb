/*
 * Glide bitmap transformation that redraws the source image into a pooled bitmap of the same size
 * and then paints one ARGB color over it. The color is the only per-instance value in the disk
 * cache key, equality and hash, so cached results are reused only for the same color.
 */
package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

import androidx.annotation.ColorInt

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.tencent.matrix.trace.core.AppMethodBeat

import java.security.MessageDigest

class MaskColorTransformation(@ColorInt private val color: Int) : BitmapTransformation(),
    TransformationConfig {

    private val id = MaskColorTransformation::class.java.name

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        AppMethodBeat.i(103805)
        // The key bytes are the class name followed by the color in decimal, so a color of
        // -16777216 appends "-16777216".
        messageDigest.update((id + color).toByteArray())
        AppMethodBeat.o(103805)
    }

    public override fun equals(other: Any?): Boolean {
        return other is MaskColorTransformation && other.color == color
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(103811)
        val hashCode = id.hashCode() * 31 + color
        AppMethodBeat.o(103811)
        return hashCode
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        AppMethodBeat.i(103795)
        val width = toTransform.width
        val height = toTransform.height

        // The result keeps the source dimensions; outWidth and outHeight are not used.
        val result = pool[width, height, getAlphaSafeConfig(toTransform)]
        result.setHasAlpha(true)

        val canvas = Canvas(result)
        val safeBitmap = getAlphaSafeBitmap(pool, toTransform)
        val paint = getShaderPaint(safeBitmap)

        canvas.drawRect(
            RectF(
                0f,
                0f,
                width.toFloat(),
                height.toFloat()
            ), paint
        )

        // Overlay the mask color on top of the drawn image
        canvas.drawColor(color)
        clear(canvas)
        // Only a bitmap other than the input goes back to the pool; the input itself is not put
        // back here.
        if (safeBitmap != toTransform) {
            pool.put(safeBitmap)
        }
        AppMethodBeat.o(103795)
        return result
    }
}
