package com.ixlefen.midpage.util

import android.content.Context
import android.util.TypedValue

/**
 * dp to px with the given context's display metrics (DensityUtils uses the system ones).
 */
object ContextDimenUtil {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat())
}
