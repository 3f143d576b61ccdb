/*
 * Builds SpannableStrings in which a short tag is drawn as a rounded badge next to plain text, or
 * on its own. The badge is a RoundDrawable sized from the tag's measured width and the font height
 * plus padding, and it can be filled, bordered or both. The two convenience methods fix the
 * styling and delegate to getAppendTagSpanSpannableString, while drawOnlySpanTag repeats the same
 * construction for a tag with no text. In each case an anonymous CenteredImageSpan covers the tag
 * characters. After its parent draws, it paints those characters itself with a private
 * center-aligned Paint.
 */
package com.jaltelio.QDReader.util

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import com.qd.ui.component.widget.roundwidget.RoundDrawable
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.TextMeasureUtil
import com.jaltelio.QDReader.ui.span.CenteredImageSpan
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.math.roundToInt

/**
 * TagSpan拼接
 */
object TagSpanUtil {
    /**
     * Outlined badge before the text: no fill, a 1-pixel border and the label both in textColor,
     * 10dp text, 4dp corners, 4dp horizontal padding and 2dp vertical padding.
     */
    @JvmStatic
    fun getAppendCommonTagSpanSpannableString(
        text: String,
        tag: String,
        textColor: Int
    ): SpannableString {
        AppMethodBeat.i(27283)
        val spannableString = getAppendTagSpanSpannableString(
            text,
            tag,
            true,
            DensityUtil.dpToPx(10f).toFloat(),
            textColor,
            false,
            0,
            1,
            textColor,
            DensityUtil.dpToPx(4f).toFloat(),
            DensityUtil.dpToPx(4f),
            DensityUtil.dpToPx(2f)
        )
        AppMethodBeat.o(27283)
        return spannableString
    }

    /**
     * Filled badge before the text: the background uses fillColor, and a stroke width of 0 skips
     * the border branch. All sizes are the same as the outlined variant.
     */
    @JvmStatic
    fun getAppendFillTagSpanSpannableString(
        text: String,
        tag: String,
        textColor: Int,
        fillColor: Int
    ): SpannableString {
        AppMethodBeat.i(27291)
        val spannableString = getAppendTagSpanSpannableString(
            text,
            tag,
            true,
            DensityUtil.dpToPx(10f).toFloat(),
            textColor,
            true,
            fillColor,
            0,
            textColor,
            DensityUtil.dpToPx(4f).toFloat(),
            DensityUtil.dpToPx(4f),
            DensityUtil.dpToPx(2f)
        )
        AppMethodBeat.o(27291)
        return spannableString
    }

    /**
     * Returns the tag followed by one space, with the badge span over the tag only, so the
     * unspanned space leaves a gap after the badge. Parameters are used exactly as in
     * getAppendTagSpanSpannableString.
     */
    @JvmStatic
    fun drawOnlySpanTag(
        tag: String,
        textSize: Float,
        textColor: Int,
        isFill: Boolean,
        fillColor: Int,
        strokeWidth: Int,
        strokeColor: Int,
        radius: Float,
        paddingHorizontal: Int,
        paddingVertical: Int
    ): SpannableString {
        AppMethodBeat.i(27361)
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = textSize
        textPaint.color = textColor
        textPaint.typeface = Typeface.create("normal", Typeface.NORMAL)
        textPaint.textSize = textSize
        textPaint.textAlign = Paint.Align.CENTER
        val roundDrawable = RoundDrawable()
        roundDrawable.setAutoRadius(false)
        if (isFill) {
            roundDrawable.setFillColor(ColorStateList.valueOf(fillColor))
        }
        if (strokeWidth > 0) {
            roundDrawable.setBorder(strokeWidth, ColorStateList.valueOf(strokeColor))
        }
        roundDrawable.setCornerRadius(radius)
        val tagTextWidth = textPaint.measureText(tag, 0, tag.length).roundToInt()
        val fontHeight = TextMeasureUtil.getFontHeight(textPaint)
        // Badge size: width is the rounded tag width plus twice the horizontal padding, and height
        // is the font height plus twice the vertical padding. For example, a 30px tag with 4px
        // padding gives a 38px-wide drawable.
        val rect = Rect(0, 0, tagTextWidth + paddingHorizontal * 2, (fontHeight + paddingVertical * 2).toInt())
        roundDrawable.bounds = rect
        val builder = StringBuilder().append(tag).append(" ")
        val spString = SpannableString(builder)
        val ims = object : CenteredImageSpan(roundDrawable) {
            override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, bitmapX: Float, top: Int, bitmapY: Int, bottom: Int, paint: Paint) {
                AppMethodBeat.i(26946)
                // The parent's drawing runs first, so the tag text drawn below lands on top of it.
                super.draw(canvas, text, start, end, bitmapX, top, bitmapY, bottom, paint)
                val fontMetrics = textPaint.fontMetrics
                val fontHeight = fontMetrics.bottom - fontMetrics.top
                // Centers the glyph box on the line. (bottom + top) / 2 is the line's middle,
                // using integer division, and adding half the font height minus fontMetrics.bottom
                // lines the box's midpoint up with it. Example: top 0, bottom 40, metrics top -22
                // and bottom 6 give fontHeight 28 and a baseline of 14 - 6 + 20 = 28, so the
                // glyphs span 6 to 34, centered at 20.
                val textBaselineY =
                    fontHeight / 2 - (fontMetrics.bottom) + (bottom + top) / 2
                // With Align.CENTER the x passed to drawText is the text's midpoint, so adding
                // half the badge width to the span's left edge centers the label. A 38px badge at
                // x = 10 draws at 29.
                val drawTextX = rect.width() / 2 + bitmapX
                canvas.drawText(
                    text.subSequence(
                        start,
                        end
                    ).toString(), drawTextX, textBaselineY, textPaint
                )
                AppMethodBeat.o(26946)
            }
        }
        spString.setSpan(ims, 0, tag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        AppMethodBeat.o(27361)
        return spString
    }


    /**
     * 带tag
     * @param appendHead true == [tag][appendChar][text]  false == [text][appendChar][tag]
     */
    @JvmStatic
    fun getAppendTagSpanSpannableString(
        text: String,
        tag: String,
        appendHead: Boolean,
        textSize: Float,
        textColor: Int,
        isFill: Boolean,
        fillColor: Int,
        strokeWidth: Int,
        strokeColor: Int,
        radius: Float,
        paddingHorizontal: Int,
        paddingVertical: Int
    ): SpannableString {
        AppMethodBeat.i(27339)
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = textSize
        textPaint.color = textColor
        textPaint.typeface = Typeface.create("normal", Typeface.NORMAL)
        textPaint.textSize = textSize
        textPaint.textAlign = Paint.Align.CENTER
        val roundDrawable = RoundDrawable()
        roundDrawable.setAutoRadius(false)
        if (isFill) {
            roundDrawable.setFillColor(ColorStateList.valueOf(fillColor))
        }
        // A border is added only for a positive stroke width, so 0 means no outline, and fill is
        // set only when isFill is true. With neither, the badge shows just its text.
        if (strokeWidth > 0) {
            roundDrawable.setBorder(strokeWidth, ColorStateList.valueOf(strokeColor))
        }
        roundDrawable.setCornerRadius(radius)
        val tagTextWidth = Math.round(textPaint.measureText(tag, 0, tag.length))
        val fontHeight = TextMeasureUtil.getFontHeight(textPaint)
        val rect = Rect(0, 0, tagTextWidth + paddingHorizontal * 2, (fontHeight + paddingVertical * 2).toInt())
        roundDrawable.bounds = rect
        val sb = StringBuilder()
        // The single space separates the badge from the text and is never covered by the span.
        if (appendHead) {
            sb.append(tag)
            sb.append(" ")
            sb.append(text)
        } else {
            sb.append(text)
            sb.append(" ")
            sb.append(tag)
        }
        val spString = SpannableString(sb)
        val ims = object : CenteredImageSpan(roundDrawable) {
            override fun draw(
                canvas: Canvas,
                text: CharSequence,
                start: Int,
                end: Int,
                bitmapX: Float,
                top: Int,
                bitmapY: Int,
                bottom: Int,
                paint: Paint
            ) {
                AppMethodBeat.i(27183)
                super.draw(canvas, text, start, end, bitmapX, top, bitmapY, bottom, paint)
                val fontMetrics = textPaint.fontMetrics
                val fontHeight = fontMetrics.bottom - fontMetrics.top
                val textBaselineY =
                    fontHeight / 2 - (fontMetrics.bottom) + (bottom + top) / 2
                val drawTextX = rect.width() / 2 + bitmapX
                canvas.drawText(
                    text.subSequence(
                        start,
                        end
                    ).toString(), drawTextX, textBaselineY, textPaint
                )
                AppMethodBeat.o(27183)
            }
        }

        // The span covers only the tag characters: [0, tag.length) with appendHead, otherwise from
        // just after the text and space to the end. Example: text "abc" and tag "VIP" give "VIP
        // abc" with span 0..3, or "abc VIP" with span 4..7.
        val left = if (appendHead) {
            0
        } else {
            text.length + 1
        }
        val right = if (appendHead) {
            tag.length
        } else {
            sb.length
        }
        spString.setSpan(ims, left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        AppMethodBeat.o(27339)
        return spString
    }

}
