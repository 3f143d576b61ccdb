/*
 * Draws three arcs in the same inset oval: a fixed 270-degree track, a shadowed progress arc and a
 * gradient arc, the last two spanning sweepAngle. Angles run clockwise from 3 o'clock, so the
 * start at -225 degrees is lower left. The track ends at 45 degrees, leaving a 90-degree gap at
 * the bottom. Assigning position rebuilds the SweepGradient, and onDraw re-centers and rotates it
 * on each pass.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.jaltelio.QDReader.core.util.intToPixels
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 互动环
 */

class InteractionRingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gradientMatrix = Matrix()
    private var sweepAngle = 0F
    private val trackColor: Int = Color.parseColor("#1F000000")
    private val gradientColors: IntArray = intArrayOf(Color.parseColor("#FF533C"), Color.parseColor("#FFD66B"))
    /**
     * Needs as many entries as gradientColors. 0.75 of a turn is 270 degrees past the gradient's
     * start angle.
     */
    private var gradientPositions: FloatArray = floatArrayOf(0F, 0.75F)
    private var sweepGradient: SweepGradient = SweepGradient(0f, 0f, gradientColors, gradientPositions)

    /**
     * A new array builds a new SweepGradient for gradientPaint. The getter returns the backing
     * array, and editing its entries does not rebuild the shader.
     */
    var position: FloatArray
        set(value) {
            AppMethodBeat.i(28542)
            gradientPositions = value
            sweepGradient = SweepGradient(0f, 0f, gradientColors, gradientPositions)
            gradientPaint.shader = sweepGradient
            invalidate()
            AppMethodBeat.o(28542)
        }
        get() = gradientPositions

    init {
        AppMethodBeat.i(28608)

        // Before API 28, hardware rendering draws setShadowLayer only on text, so this layer keeps
        // the progress arc's shadow.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        trackPaint.strokeCap = Paint.Cap.ROUND
        trackPaint.style = Paint.Style.STROKE
        trackPaint.color = trackColor
        trackPaint.strokeWidth = strokeWidth.toFloat()

        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.style = Paint.Style.STROKE

        progressPaint.strokeWidth = strokeWidth.toFloat()
        progressPaint.color = Color.parseColor("#1F000000")
        progressPaint.setShadowLayer(intToPixels(6).toFloat(), 0F, 0F, Color.parseColor("#99840000"))

        gradientPaint.strokeCap = Paint.Cap.ROUND
        gradientPaint.style = Paint.Style.STROKE
        gradientPaint.strokeWidth = strokeWidth.toFloat()
        gradientPaint.shader = sweepGradient
        AppMethodBeat.o(28608)
    }

    private fun setSweepAngle(sweepAngle: Float) {
        AppMethodBeat.i(28550)
        this.sweepAngle = sweepAngle
        invalidate()
        AppMethodBeat.o(28550)
    }

    /**
     * Each oval is inset from the padding by half the stroke width, so the whole stroke stays
     * inside.
     */
    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(28578)
        super.onDraw(canvas)
        //底色
        canvas.drawArc(
            paddingLeft.toFloat() + strokeWidth / 2,
            paddingTop.toFloat() + strokeWidth / 2,
            (width - paddingRight - (strokeWidth / 2)).toFloat(),
            (height - paddingBottom - (strokeWidth / 2)).toFloat(),
            -225F,
            270F,
            false,
            trackPaint
        )

        //进度
        canvas.drawArc(
            paddingLeft.toFloat() + strokeWidth / 2,
            paddingTop.toFloat() + strokeWidth / 2,
            (width - paddingRight - (strokeWidth / 2)).toFloat(),
            (height - paddingBottom - (strokeWidth / 2)).toFloat(),
            -225F,
            sweepAngle,
            false,
            progressPaint
        )

        //跑马灯
        canvas.save()
        gradientMatrix.setTranslate(width / 2F, height / 2F)
        sweepGradient.setLocalMatrix(gradientMatrix);
        // The -235-degree rotation plus a 10-degree start puts the arc at -225 degrees like the
        // others. The rotated gradient starts 10 degrees earlier, so the second color falls 260
        // degrees into the arc.
        canvas.rotate(-235F, width / 2F, height / 2F)
        canvas.drawArc(
            paddingLeft.toFloat() + strokeWidth / 2,
            paddingTop.toFloat() + strokeWidth / 2,
            (width - paddingRight - (strokeWidth / 2)).toFloat(),
            (height - paddingBottom - (strokeWidth / 2)).toFloat(),
            10F,
            sweepAngle,
            false,
            gradientPaint
        )
        canvas.restore()

        AppMethodBeat.o(28578)
    }

    companion object {
        private val strokeWidth: Int = intToPixels(4)
    }
}
