/*
 * Paints a bullet character before the first line of a span, shifted right by the indent a
 * subclass passes in. Every line of the span reserves the same margin, indent plus getDp(10), so
 * wrapped lines line up under the text after the bullet.
 */
package com.jaltelio.QDReader.ui.modules.derivative

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import com.yw.baseutil.getDp

/**
 * Draws a bullet, shifted by [indent], before the first line of the span.
 */
abstract class BulletMarginSpan(private val indent: Int) : LeadingMarginSpan {
    var text: String = ""


    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int,
                                   bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean,
                                   layout: Layout) {
        // Android calls this for every line the span covers. Only the line whose start offset
        // equals the span's start gets the bullet, so continuation lines stay blank. The cast
        // assumes the text is a Spanned.
        if ((text as Spanned).getSpanStart(this) == start) {
            val style = paint.style
            // The paint is shared with the text drawing, so its style is switched to FILL for a
            // solid glyph and then put back.
            paint.style = Paint.Style.FILL
            canvas.drawText("\u2022", (x + dir).toFloat() + indent, baseline.toFloat(), paint)
            paint.style = style
        }
    }


    override fun getLeadingMargin(first: Boolean): Int {
        return indent + getDp(10)
    }
}
