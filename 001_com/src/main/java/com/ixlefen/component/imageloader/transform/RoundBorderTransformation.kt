package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds the corners with one radius and strokes a border of borderWidth pixels in borderColor
 * along the rounded edge, inside the bitmap.
 */
class RoundBorderTransformation(
    private val radius: Int,
    private val borderWidth: Int,
    @ColorInt private val borderColor: Int
) : BitmapTransformation(), TransformationConfig {

    private val id = RoundBorderTransformation::class.java.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val rounded = TransformationUtils.roundedCorners(pool, toTransform, radius)
        val canvas = Canvas(rounded)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.color = borderColor
        paint.strokeWidth = borderWidth.toFloat()
        val half = borderWidth / 2f
        val rect = RectF(half, half, rounded.width - half, rounded.height - half)
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        clear(canvas)
        return rounded
    }

    private fun key() = "$id$radius,$borderWidth,$borderColor"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is RoundBorderTransformation && other.key() == key()

    override fun hashCode(): Int = key().hashCode()
}
