package com.yw.baseutil

import android.content.res.Resources
import android.util.TypedValue

/**
 * dp to pixel conversions with the system display density. The Int forms truncate the pixel
 * value, so at density 2.75, 1.dp is 2.
 */
val Int.dp: Int
    get() = getDp(this)

val Float.dp: Float
    get() = getDp(this)

@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

@JvmName("dpOf")
fun getDp(value: Int): Int = getDp(value.toFloat()).toInt()

@JvmName("dpOf")
fun getDp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)
