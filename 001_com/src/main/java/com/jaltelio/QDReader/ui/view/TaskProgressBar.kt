/*
 * Draws a wide, shallow arc gauge: a themed background arc and a gradient progress arc on the same
 * oval, cut from a circle of radius 1500 px centred horizontally on the view. onSizeChanged sets
 * the span and the lateinit oval, so it must run before onDraw. setDegree animates progress, a
 * fraction of that span, up from 0.
 */
package com.jaltelio.QDReader.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.intToPixels
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.JvmOverloads
import kotlin.math.asin

class TaskProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {


    private val progressPaint: Paint = Paint()
    private val backgroundPaint: Paint = Paint()
    private var progress = 0f
    private var viewHeight = 0
    private var viewWidth = 0
    private var circleRadius = 0
    private var totalDegree = 0f
    private lateinit var oval: RectF

    init {
        AppMethodBeat.i(28383)
        backgroundPaint.strokeCap = Paint.Cap.ROUND
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.isAntiAlias = true
        backgroundPaint.strokeWidth = intToPixels(4).toFloat()
        backgroundPaint.color = getThemeColor(R.color.u5)

        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.style = Paint.Style.STROKE
        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = intToPixels(4).toFloat()
        AppMethodBeat.o(28383)
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(28341)
        super.onDraw(canvas)
        // Canvas angles run clockwise from 3 o'clock, so -90 is the top, and starting half the
        // span to the left of it centres the arc there. The progress arc starts at the same left
        // end, so progress 0.5 of about 27.8° sweeps about 13.9°.
        canvas.drawArc(oval, -totalDegree / 2 - 90, totalDegree, false, backgroundPaint)
        canvas.drawArc(oval, -totalDegree / 2 - 90, totalDegree * progress, false, progressPaint)
        AppMethodBeat.o(28341)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(28357)
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = h
        viewWidth = w
        circleRadius = 1500
        // asin(423 / 1500) is about 0.286 rad, or 16.4°; doubling that and subtracting 5 gives a
        // span of about 27.8°.
        val arcSin = asin(423 * 1.0 / circleRadius)
        totalDegree = (arcSin / Math.PI * 180).toFloat() * 2 - 5
        // Widening the oval on both sides by the radius minus half the view width makes it 3000 px
        // wide and centred on the view. Its top sits 2 dp down, so only the crown of the circle is
        // visible.
        val paddingLeft = circleRadius - viewWidth / 2
        oval = RectF(-1.0f * paddingLeft, intToPixels(2).toFloat(), (viewWidth + paddingLeft) * 1.0f, circleRadius * 2.0f)
        val linerGradient = LinearGradient(0f, viewHeight.toFloat(), viewWidth.toFloat(), viewHeight.toFloat(), Color.parseColor("#FFDB80"), Color.parseColor("#E5353E"), Shader.TileMode.MIRROR)
        progressPaint.shader = linerGradient
        Logger.e("packllCanvas", "width = $viewWidth arcSin = $arcSin circleRadius = $circleRadius totalDegree = $totalDegree")
        AppMethodBeat.o(28357)

    }

    fun setDegree(degree: Float) {
        AppMethodBeat.i(28323)
        // Each positive call animates up from 0 over 600 ms. Zero or negative values set progress
        // to 0 at once.
        if (degree > 0) {
            val animator = ValueAnimator.ofFloat(0f, degree)
            animator.duration = 600
            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    AppMethodBeat.i(28536);
                    progress = animation.animatedValue as Float
                    invalidate()
                    AppMethodBeat.o(28536);
                }

            })
            animator.start()
        } else {
            progress = 0f
            invalidate()
        }
        AppMethodBeat.o(28323)

    }


}
