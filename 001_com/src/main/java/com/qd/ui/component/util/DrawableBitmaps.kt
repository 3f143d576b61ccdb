package com.qd.ui.component.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

/**
 * CommonUtils.drawableToBitmap, as a function and as an extension of the drawable.
 */
fun drawableToBitmap(drawable: Drawable): Bitmap = CommonUtils.drawableToBitmap(drawable)

@JvmName("drawableToBitmapOf")
fun Drawable.drawableToBitmap(): Bitmap = CommonUtils.drawableToBitmap(this)
