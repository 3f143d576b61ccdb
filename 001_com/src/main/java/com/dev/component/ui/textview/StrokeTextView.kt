/*
 * Draws outlined text. For each laid-out line, a stroke-style copy of the glyphs is drawn first,
 * then the normal TextView drawing paints the fill on top. Stroke width and colour come from
 * styled attributes, and setStrokeColor can change the colour later. A separate plain TextView is
 * kept in step with this view's text, layout params, measure specs and bounds.
 */
package com.dev.component.ui.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

import app.resources.ColorResources
import app.resources.StyleableRes
import com.qd.ui.component.util.ColorUtil
import com.tencent.matrix.trace.core.AppMethodBeat

class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var strokeColor: Int = 0
    private var strokeWidth = 0.toFloat()
    private var textPaint: TextPaint? = null

    private val overlayTextView = TextView(context)

    init {
        AppMethodBeat.i(130122)
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableRes.StrokeTextView,
            defStyleAttr, 0
        )
        strokeWidth = typedArray.getDimension(
            StyleableRes.StrokeTextView_strokeWidth,
            0.0f
        )
        strokeColor = typedArray.getColor(
            StyleableRes.StrokeTextView_strokeColor,
            ColorUtil.getThemeColor(ColorResources.transparent)
        )
        AppMethodBeat.o(130122)
    }

    override fun onDraw(canvas: Canvas?) {
        AppMethodBeat.i(130117)
        // The paint is created once and reused, and its settings are refreshed on every draw so
        // that size or typeface changes are picked up.
        if (textPaint == null) {
            textPaint = TextPaint()
        }
        textPaint?.apply {
            // Inside apply, paint and layout mean this view's fill paint and Layout, since
            // TextPaint has no such members.
            textSize = paint.textSize
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = strokeColor
            // The qualifier is needed because plain strokeWidth here would be the TextPaint's own
            // property.
            strokeWidth = this@StrokeTextView.strokeWidth
            typeface = paint.typeface
            val textLayout = layout
            if (textLayout != null) {
                val layoutText = textLayout.text
                // Each line is placed where the layout puts the filled text.
                for (i in 0 until textLayout.lineCount) {
                    val lineText = layoutText.subSequence(
                        textLayout.getLineStart(i), textLayout.getLineVisibleEnd(i)
                    ).toString()
                    canvas?.drawText(
                        lineText, compoundPaddingLeft + textLayout.getLineLeft(i),
                        (baseline + textLayout.getLineBaseline(i) - textLayout.getLineBaseline(0)).toFloat(),
                        this
                    )
                }
            }
        }
        // This runs after the stroke pass, so the fill covers the inner half of each stroke and
        // the outline shows around it.
        super.onDraw(canvas)
        AppMethodBeat.o(130117)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        AppMethodBeat.i(130120)
        super.onLayout(changed, left, top, right, bottom)
        overlayTextView.layout(left, top, right, bottom)
        AppMethodBeat.o(130120)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(130119)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The copy is updated and a redraw is posted only when the texts differ, so repeated
        // measures of unchanged text cause no extra invalidation.
        if (overlayTextView.text == null || overlayTextView.text != this.text) {
            overlayTextView.text = this.text
            postInvalidate()
        }
        overlayTextView.measure(widthMeasureSpec, heightMeasureSpec)
        AppMethodBeat.o(130119)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        AppMethodBeat.i(130118)
        super.setLayoutParams(params)
        overlayTextView.layoutParams = params
        AppMethodBeat.o(130118)
    }

    fun setStrokeColor(@ColorInt color: Int) {
        AppMethodBeat.i(130121)
        strokeColor = color
        // The redraw is queued, so the new colour shows on the next onDraw.
        postInvalidate()
        AppMethodBeat.o(130121)
    }
}
