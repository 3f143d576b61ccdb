/*
 * Draws an outline around the text of an AppCompatTextView: onDraw paints the text with a
 * stroke-style paint, then lets the superclass draw the normal fill on top. Stroke width and color
 * come from the StrokeTextView attributes, defaulting to 0 and transparent. A private mirror
 * TextView is kept in step with this view's text, params, measure specs and bounds.
 */
package com.qd.ui.component.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.qd.ui.component.ColorResources
import app.resources.StyleableRes
import com.qd.ui.component.util.ColorUtil

/**
 * 用于一般描边，可通过setStrokeColor设置描边颜色
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mirrorTextView: TextView
    private var strokePaint: TextPaint? = null

    // stroke width
    private var strokeWidth = 0.0f

    // stroke color
    private var strokeColor = 0

    init {
        val typedArray =
                context.obtainStyledAttributes(attrs, StyleableRes.StrokeTextView, defStyleAttr, 0)
        strokeWidth =
                typedArray.getDimension(StyleableRes.StrokeTextView_strokeWidth, 0.0f)
        strokeColor = typedArray.getColor(
                StyleableRes.StrokeTextView_strokeColor,
            ColorUtil.getColor(ColorResources.transparent)
        )

        mirrorTextView = TextView(context)
    }


    /**
     * The stroke is drawn before super.onDraw, so the fill covers its inner half. Size and
     * typeface are copied on each draw so the outline tracks this view's paint. Width 200 and text
     * 120 wide give x = 40.
     */
    override fun onDraw(canvas: Canvas?) {
        if (strokePaint == null) {
            strokePaint = TextPaint()
        }
        strokePaint?.let {
            it.textSize = this.paint.textSize
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.color = strokeColor
            it.strokeWidth = strokeWidth
            it.typeface = paint.typeface
            val text: String = this.text.toString()
            // 文字居中
            canvas?.drawText(
                text,
                (this.width - it.measureText(text)) / 2,
                baseline.toFloat(),
                it
            )
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mirrorTextView.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The text is copied only when it differs, and postInvalidate then repaints the stroke for
        // the new text.
        if (mirrorTextView.text == null || mirrorTextView.text != text) {
            mirrorTextView.text = text
            postInvalidate()
        }
        mirrorTextView.measure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 设置布局参数
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        mirrorTextView.layoutParams = params
    }

    /**
     * 设置描边色
     */
     fun setStrokeColor(@ColorInt color: Int) {
        // postInvalidate schedules the redraw and can be called from outside the UI thread.
        strokeColor = color
        postInvalidate()
    }
}
