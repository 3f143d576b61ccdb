/*
 * Draws outlined text by stacking two layers. The view itself paints wide stroked glyphs, and a
 * private TextView overlay paints plain glyphs on top in the outline colour. The overlay follows
 * this view's text in onMeasure, its bounds in onLayout and its layout params in setLayoutParams.
 * syncOverlay copies its padding and gravity before each outlined draw. setOutline only stores the
 * flag and colour, which apply at the next onDraw.
 */
package com.ixlefen.ywimagesticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.util.DensityUtils

class StrokeTextView2 : AppCompatTextView {
    private var outlineEnabled: Boolean = false
    private var overlayView: TextView
    private var outlineColor: Int

    constructor(context: Context) : super(context) {
        AppMethodBeat.i(107257)
        overlayView = TextView(context)
        outlineColor = Color.BLACK
        AppMethodBeat.o(107257)
    }

    fun syncOverlay() {
        AppMethodBeat.i(107256)
        overlayView.paint.isFakeBoldText = true
        // The overlay size is fixed, so it matches only views given 30dp text.
        overlayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
        overlayView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        overlayView.setTextColor(outlineColor)
        overlayView.setGravity(gravity)
        AppMethodBeat.o(107256)
    }

    fun setOutline(enable: Boolean, contour: Int = Color.BLACK) {
        outlineEnabled = enable
        outlineColor = contour
    }

    override fun onDraw(canvas: Canvas?) {
        AppMethodBeat.i(107252)
        if (outlineEnabled) {
            // The paint keeps its style between draws, so both branches set style and stroke
            // width. Without the else branch, turning the outline off would leave the stroke on.
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.strokeWidth = DensityUtils.dpToPxFloat(3f)
            setTextColor(textColors)
        } else {
            paint.style = Paint.Style.FILL
            paint.strokeWidth = 0f
        }
        paint.isFakeBoldText = true
        super.onDraw(canvas)
        if (outlineEnabled) {
            syncOverlay()
            // The overlay is drawn after super.onDraw so the plain glyphs sit over the stroked
            // ones.
            overlayView.draw(canvas)
        }
        AppMethodBeat.o(107252)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        AppMethodBeat.i(107248)
        overlayView.layout(left, top, right, bottom)
        super.onLayout(changed, left, top, right, bottom)
        AppMethodBeat.o(107248)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(107245)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val overlayText = overlayView.text
        if (overlayText == null || overlayText != text) {
            overlayView.text = getText()
            postInvalidate()
        }
        overlayView.measure(widthMeasureSpec, heightMeasureSpec)
        // Adds 4dp of width beyond what the text needs, room for the 3dp stroke.
        setMeasuredDimension(measuredWidth + DensityUtils.dpToPx(4), measuredHeight)
        AppMethodBeat.o(107245)
    }

    override fun setLayoutParams(layoutParams: ViewGroup.LayoutParams?) {
        AppMethodBeat.i(107241)
        overlayView.setLayoutParams(layoutParams)
        super.setLayoutParams(layoutParams)
        AppMethodBeat.o(107241)
    }
}
