package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * A circle crop framed from the outside in by a border ring (borderWidth, borderColor) and then a
 * padding ring (padding, paddingColor); the image fills the circle left inside both rings.
 */
class CircleBorderWithPaddingTransformation(
    private val borderWidth: Int,
    @ColorInt private val borderColor: Int,
    private val padding: Int,
    @ColorInt private val paddingColor: Int
) : BitmapTransformation(), TransformationConfig {

    private val id = CircleBorderWithPaddingTransformation::class.java.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = Math.min(outWidth, outHeight)
        val inner = Math.max(1, size - 2 * (borderWidth + padding))
        val circle = TransformationUtils.circleCrop(pool, toTransform, inner, inner)
        val result = pool[size, size, getAlphaSafeConfig(toTransform)]
        result.setHasAlpha(true)
        result.eraseColor(0)
        val canvas = Canvas(result)
        val center = size / 2f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = borderColor
        canvas.drawCircle(center, center, size / 2f, paint)
        paint.color = paddingColor
        canvas.drawCircle(center, center, size / 2f - borderWidth, paint)
        val offset = (size - circle.width) / 2f
        canvas.drawBitmap(circle, offset, offset, null)
        clear(canvas)
        if (circle != toTransform) {
            pool.put(circle)
        }
        return result
    }

    private fun key() = "$id$borderWidth,$borderColor,$padding,$paddingColor"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is CircleBorderWithPaddingTransformation && other.key() == key()

    override fun hashCode(): Int = key().hashCode()
}
