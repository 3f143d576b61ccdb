/*
 * Helpers for rich text: loading asset images into bitmaps, converting dp to pixels, creating
 * instances and ordering spans. createBitmapByAsset reads the file with loadAsset and measures it
 * without decoding. It then decodes the image downsampled to near the requested size. The dp
 * property and its getDp wrappers give Java and Kotlin callers the same conversion.
 */
package com.yw.universalrichtext.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Editable
import android.util.TypedValue
import android.widget.TextView

import com.tencent.matrix.trace.core.AppMethodBeat

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

fun createBitmapByAsset(
    context: Context?,
    fileName: String?,
    width: Int,
    height: Int
): Bitmap? {
    AppMethodBeat.i(128559)
    //加载asset目录下的图片文件
    var data = loadAsset(context, fileName)
    if (data != null) {
        val option = BitmapFactory.Options()
        option.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, data.size, option)
        if (width > 0 && height > 0) {
            var sample = 1
            // Doubles the sample while halving still leaves both sides at or above the target;
            // 1000x800 asked for 200x200 stops at 4, giving 250x200. A width or height of 0 or
            // less decodes at full size.
            while (option.outWidth / (sample * 2) >= width && option.outHeight / (sample * 2) >= height) {
                sample *= 2
            }
            option.inSampleSize = sample
        }
        option.inJustDecodeBounds = false

        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, option)
        AppMethodBeat.o(128559)
        return bitmap
    }
    AppMethodBeat.o(128559)
    return null
}

val Int.dp: Int
    get() {
        AppMethodBeat.i(128557)
        // Uses the system display metrics rather than a given context, and toInt truncates: at
        // density 2.75, 1.dp is 2.
        val d = Resources.getSystem().displayMetrics
        val value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), d).toInt()
        AppMethodBeat.o(128557)
        return value
    }

/**
 * T needs a no-argument constructor that reflection can reach.
 */
inline fun <reified T : Any> newInstance(): T = T::class.java.newInstance()

/**
 * Returns the spans of type [T] in the editable text of [textView], ordered by their start position.
 */
inline fun <reified T : Any> getOrderedSpans(textView: TextView): Array<T> {
    val editable: Editable = textView.editableText
    val spans = editable.getSpans(0, editable.length, T::class.java)
    // Start offsets are text positions, so their difference cannot overflow.
    spans.sortWith(Comparator { o1, o2 -> editable.getSpanStart(o1) - editable.getSpanStart(o2) })
    return spans
}

/**
 * @param path 图片名称
 */
fun loadAsset(ctx: Context?, path: String?): ByteArray? {
    AppMethodBeat.i(128560)
    var result: ByteArray? = null
    val outputStream = ByteArrayOutputStream()
    try {
        if (ctx == null) {
            AppMethodBeat.o(128560)
            return null
        }
        if (ctx.resources == null) {
            AppMethodBeat.o(128560)
            return null
        }
        if (ctx.resources.assets == null) {
            AppMethodBeat.o(128560)
            return null
        }
        val assetMgr = ctx.resources.assets
        // A null path throws here and is not caught. A missing asset throws an IOException, which
        // is caught below and leaves result null.
        val inputStream: InputStream = assetMgr.open(path!!)
        val buffer = ByteArray(8192)
        try {
            var len = 0
            // Copies in 8 KB chunks until read returns -1 or 0.
            while (inputStream.read(buffer).also { len = it } > 0) {
                outputStream.write(buffer, 0, len)
            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            inputStream.close()
            AppMethodBeat.o(128560)
            return null
        }
        outputStream.flush()
        result = outputStream.toByteArray()
        inputStream.close()
        outputStream.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    AppMethodBeat.o(128560)
    return result
}

/**
 * The same conversion as [dp], for callers that write getDp(16) or 16.getDp().
 */
@JvmName("dpOf")
fun getDp(value: Int): Int = value.dp

/**
 * Java sees this extension as the static method intGetDp(int) and getDp above as dpOf(int); both
 * return value.dp.
 */
@JvmName("intGetDp")
fun Int.getDp(): Int = this.dp
