/*
 * Draws a two-sided ribbon that fills the view. Each half has a gradient band running from an
 * outer top corner down to the bottom centre, with a solid skin-coloured triangle beneath it. All
 * points come from width and height in onDraw, so the shape scales with the laid-out size. New
 * Path, Paint and LinearGradient objects are created on every draw.
 */
package com.jaltelio.QDReader.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.intToPixels
import com.tencent.matrix.trace.core.AppMethodBeat

import app.skin.SkinManager2

class FansTieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    init {
        AppMethodBeat.i(29679)
        AppMethodBeat.o(29679)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(29670)
        val w = width.toFloat()
        val h = height.toFloat()
        super.onDraw(canvas)
        //左上
        val colorLeft = Color.parseColor("#FFEDAA")
        //右
        val colorRight = Color.parseColor("#FFC671")

        // Left band: with w=40 and h=60 it runs from (0,0) to (20, 60-intToPixels(4)), down to
        // (20,60), up to (0,30), then up the left edge to (0, intToPixels(14)) and (0,0).
        val path1 = Path()
        path1.moveTo(0f, 0f)
        path1.lineTo(w / 2, h - intToPixels(4))
        path1.lineTo(w / 2, h)
        path1.lineTo(0f, getHeight() / 2f)
        path1.lineTo(0f, intToPixels(14).toFloat())
        path1.lineTo(0f, 0f)
        path1.close()

        val paint1 = Paint()
        // The gradient axis goes from the origin to (w/2, 500); with CLAMP, points past the ends
        // keep the end colours.
        val linearGradient = LinearGradient(0f, 0f, w / 2, 500f, colorLeft, colorRight, Shader.TileMode.CLAMP)
        paint1.shader = linearGradient
        paint1.isAntiAlias = true
        paint1.style = Paint.Style.FILL

        canvas.drawPath(path1, paint1)

        // Drawn after the band, so this triangle covers whatever part of the band lies inside it.
        val path2 = Path()
        path2.moveTo(0f, intToPixels(14).toFloat())
        path2.lineTo(w / 2, h)
        path2.lineTo(0f, h)
        path2.lineTo(0f, intToPixels(14).toFloat())
        path2.close()
        val paint2 = Paint()
        paint2.color = SkinManager2.getColor(R.color.an)
        paint2.isAntiAlias = true
        paint2.style = Paint.Style.FILL

        canvas.drawPath(path2, paint2)


        // A mirror of the left band; its colours are swapped, but the gradient axis keeps the same
        // direction.
        val path3 = Path()
        path3.moveTo(w / 2, h - intToPixels(4))
        path3.lineTo(w, 0f)
        path3.lineTo(w, intToPixels(14).toFloat())
        path3.lineTo(w / 2, h)
        path3.lineTo(w / 2, h - intToPixels(4))
        path3.close()
        val paint3 = Paint()
        paint3.shader = LinearGradient(0f, 0f, w / 2, 500f, colorRight, colorLeft, Shader.TileMode.CLAMP)
        paint3.isAntiAlias = true
        paint3.style = Paint.Style.FILL

        canvas.drawPath(path3, paint3)

        // The right-hand solid triangle, mirroring path2.
        val path4 = Path()
        path4.moveTo(w / 2, h)
        path4.lineTo(w, intToPixels(14).toFloat())
        path4.lineTo(w, h)
        path4.lineTo(w / 2, h)
        path4.close()
        val paint4 = Paint()
        paint4.color = SkinManager2.getColor(R.color.an)
        paint4.isAntiAlias = true
        paint4.style = Paint.Style.FILL

        canvas.drawPath(path4, paint4)

        AppMethodBeat.o(29670)
    }

    /**
     * super.onMeasure runs last, so View's default sizing sets the final measured size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(29649)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        AppMethodBeat.o(29649)
    }
}
