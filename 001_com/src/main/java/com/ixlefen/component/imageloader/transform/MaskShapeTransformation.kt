package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Masks the bitmap with a drawable: the mask is drawn over the whole bitmap first, then the
 * bitmap is composed onto it with the given PorterDuff mode (SRC_IN / SRC_ATOP keep the image only
 * where the mask is opaque). Without a mask the bitmap is returned unchanged.
 */
class MaskShapeTransformation(private val maskDrawable: Drawable?, private val mode: PorterDuff.Mode) :
    BitmapTransformation(), TransformationConfig {

    private val id = MaskShapeTransformation::class.java.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val mask = maskDrawable ?: return toTransform
        val width = toTransform.width
        val height = toTransform.height
        val result = pool[width, height, getAlphaSafeConfig(toTransform)]
        result.setHasAlpha(true)
        result.eraseColor(0)
        val canvas = Canvas(result)
        mask.setBounds(0, 0, width, height)
        mask.draw(canvas)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.xfermode = PorterDuffXfermode(mode)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        clear(canvas)
        return result
    }

    private fun key() = "$id${System.identityHashCode(maskDrawable)},$mode"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is MaskShapeTransformation && other.maskDrawable === maskDrawable && other.mode == mode

    override fun hashCode(): Int = key().hashCode()
}
