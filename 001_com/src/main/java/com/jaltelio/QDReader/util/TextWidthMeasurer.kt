/*
 * Measures the pixel width a single-line text would take at a given pixel text size, adding 60 dp,
 * converted to pixels, for each count of twoText.
 */
package com.jaltelio.QDReader.util

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import com.jaltelio.QDReader.core.util.DensityUtil
import com.tencent.matrix.trace.core.AppMethodBeat

object TextWidthMeasurer {

    fun measureTextWidth(context: Context, textSize: Float, text: String, twoText: Int): Float {
        AppMethodBeat.i(27407)
        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        textView.text = text
        textView.isSingleLine = true
        val baseTextWidth = textView.paint.measureText(text)
        // Only the paint's text size affects measureText here. For example, text 100 px wide with
        // twoText 1 gives 100 plus dpToPx(60).
        val width = baseTextWidth + DensityUtil.dpToPx(60f) * twoText
        AppMethodBeat.o(27407)
        return width
    }
}
