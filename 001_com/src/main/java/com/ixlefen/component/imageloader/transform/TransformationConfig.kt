package com.ixlefen.component.imageloader.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

/**
 * Helpers shared by the bitmap transformations: an alpha-capable bitmap config and copy of the
 * source, a paint that fills with the source bitmap, and releasing a canvas' bitmap.
 */
interface TransformationConfig {

    /** A config that keeps transparency: RGBA_F16 stays, everything else becomes ARGB_8888. */
    fun getAlphaSafeConfig(inBitmap: Bitmap): Bitmap.Config {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
            && Bitmap.Config.RGBA_F16 == inBitmap.config
        ) {
            return Bitmap.Config.RGBA_F16
        }
        return Bitmap.Config.ARGB_8888
    }

    /** The source itself when its config already keeps alpha, else a pooled copy drawn in one. */
    fun getAlphaSafeBitmap(pool: BitmapPool, maybeAlphaSafe: Bitmap): Bitmap {
        val safeConfig = getAlphaSafeConfig(maybeAlphaSafe)
        if (safeConfig == maybeAlphaSafe.config) {
            return maybeAlphaSafe
        }
        val argbBitmap = pool[maybeAlphaSafe.width, maybeAlphaSafe.height, safeConfig]
        Canvas(argbBitmap).drawBitmap(maybeAlphaSafe, 0f, 0f, null)
        return argbBitmap
    }

    /** An anti-aliased paint whose shader paints the given bitmap at its own size. */
    fun getShaderPaint(bitmap: Bitmap): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        return paint
    }

    /** Detaches the bitmap the canvas drew into, so the canvas keeps no reference to it. */
    fun clear(canvas: Canvas) {
        canvas.setBitmap(null)
    }
}
