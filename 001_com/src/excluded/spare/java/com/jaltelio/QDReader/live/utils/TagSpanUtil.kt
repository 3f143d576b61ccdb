/*
 * Builds a SpannableString of a text and a tag joined by one space, where the tag's characters are
 * shown as a rounded box with the tag text drawn inside it. The function measures the tag to size
 * a RoundDrawable. An anonymous ImageSpan then reports that box's width and line metrics in
 * getSize, and draws the box and the centred tag text in draw.
 */
package com.jaltelio.QDReader.live.utils

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import com.qd.ui.component.widget.roundwidget.RoundDrawable
import com.jaltelio.QDReader.core.util.TextMeasureUtil
import com.tencent.matrix.trace.core.AppMethodBeat

object TagSpanUtil {

    @JvmStatic
    fun getAppendTagSpanSpannableString(
            text: String, tag: String, appendHead: Boolean, textSize: Float, textColor: Int,
            isFill: Boolean, fillColor: Int, strokeWidth: Int, strokeColor: Int,
            radius: Float, paddingHorizontal: Int, paddingVertical: Int
    ): SpannableString {
        AppMethodBeat.i(65317)
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = textSize
        textPaint.color = textColor
        textPaint.textAlign = Paint.Align.CENTER

        val roundButtonDrawable = RoundDrawable()
        roundButtonDrawable.setAutoRadius(false)
        if (isFill) {
            roundButtonDrawable.setFillColor(ColorStateList.valueOf(fillColor))
        }
        // Fill and border are each optional, and a strokeWidth of zero or less leaves the box
        // without a border.
        if (strokeWidth > 0) {
            roundButtonDrawable.setBorder(strokeWidth, ColorStateList.valueOf(strokeColor))
        }
        roundButtonDrawable.setCornerRadius(radius)
        val width = Math.round(textPaint.measureText(tag, 0, tag.length))
        val height = TextMeasureUtil.getFontHeight(textPaint)
        // The box is the measured tag plus padding on both sides: a tag 40 px wide and 12 px tall
        // with paddings 6 and 3 gives a 52 by 18 rect at the origin, so rect.right is also its
        // width.
        val rect = Rect(0, 0, width + paddingHorizontal * 2, (height + paddingVertical * 2).toInt())
        roundButtonDrawable.bounds = rect
        var textBuilder = StringBuilder()
        if (appendHead) {
            textBuilder.append(tag).append(" ").append(text)
        } else {
            textBuilder.append(text).append(" ").append(tag)
        }
        var ss = SpannableString(textBuilder)
        var span = object : ImageSpan(roundButtonDrawable, ImageSpan.ALIGN_BOTTOM) {
            override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
                AppMethodBeat.i(63798)
                // With ALIGN_BOTTOM the superclass places the box so that its bottom meets the
                // line bottom, and the tag characters are then drawn over it with the separate
                // textPaint.
                super.draw(canvas, text, start, end, x, top, y, bottom, paint)
                val fontMetrics = textPaint.fontMetrics
                val bottomF = fontMetrics.bottom
                val topF = fontMetrics.top
                // This is the offset from the vertical centre of the font box to its baseline, so
                // adding it to the line's midpoint centres the glyphs between top and bottom.
                val transY = (bottomF - topF) / 2 - bottomF
                val baseline = (bottom + top) / 2 + transY
                // Because textAlign is CENTER, x must be the box's horizontal middle.
                val centerX = x + rect.width() / 2
                // The typeface follows the line's paint on every draw, while size and colour stay
                // as passed in.
                textPaint.typeface = paint.typeface
                canvas.drawText(text.subSequence(start, end).toString(), centerX, baseline, textPaint)
                AppMethodBeat.o(63798)
            }

            override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
                AppMethodBeat.i(63795)
                val d = drawable
                val rect = d.bounds
                if (fm != null) {
                    val textFm = paint.fontMetricsInt
                    val textHeight = textFm.bottom - textFm.top
                    val drawableHeight = rect.bottom - rect.top
                    // The metrics are rewritten so the line spans the box height, shifted up by a
                    // quarter of the text height: a 40 px box with 20 px text gives top and ascent
                    // -25, and bottom and descent 15.
                    val mDrawableMarginTop = (drawableHeight / 2) - (textHeight / 4)
                    val mDrawableMarginBottom = -(drawableHeight / 2 + textHeight / 4)
                    fm.top = mDrawableMarginBottom  //top 与ascent等效
                    fm.ascent = fm.top
                    fm.bottom = mDrawableMarginTop
                    fm.descent = fm.bottom  //底部
                }
                AppMethodBeat.o(63795)
                return rect.right
            }
        }
        // The span covers only the tag, never the space: text "abc" with tag "hot" appended gives
        // "abc hot" and a span from 4 to 7, while with appendHead the span runs from 0 to the tag
        // length.
        ss.setSpan(span, if (appendHead) 0 else text.length + 1, if (appendHead) tag.length else textBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        AppMethodBeat.o(65317)
        return ss
    }
}
