/*
 * Turns a color resource id into a packed color int through ContextCompat.getColor; the public
 * resolveColor only delegates to a private helper, and the JvmName annotation gives Java callers a
 * ContextColorUtils class.
 */
@file:JvmName("ContextColorUtils")

package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 获取指定 colorId 对应的 colorInt
 */
fun resolveColor(context: Context, @ColorRes colorId: Int): Int {
    AppMethodBeat.i(30300)
    val invoke = getContextColor(context, colorId)
    AppMethodBeat.o(30300)
    return invoke
}

private fun getContextColor(context: Context, @ColorRes colorId: Int): Int {
    AppMethodBeat.i(30293)
    // Throws Resources.NotFoundException when colorId names no color.
    val contextColor = ContextCompat.getColor(context, colorId)
    AppMethodBeat.o(30293)
    return contextColor
}
