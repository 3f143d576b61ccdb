/*
 * Converts dp values to pixels using the system resources' display density, so no Context is
 * needed; the Int variant truncates, turning 2.6 px into 2.
 */
package com.ixlefen.midpage.util

import android.content.res.Resources
import android.util.TypedValue

object DensityUtils {
    @JvmStatic
    fun dpToPxFloat(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()
    }
}
