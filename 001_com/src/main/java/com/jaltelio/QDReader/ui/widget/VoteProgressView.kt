/*
 * Draws a two-sided vote bar: a left pill segment sized by progress out of max and a right segment
 * holding the rest, meeting along a slanted gap. Each segment is filled with a gradient and then a
 * blurred outer shadow, with percent labels at the two rounded ends. Setters store a value and
 * invalidate, and each frame rebuilds paths and paints from the current fields.
 */
package com.jaltelio.QDReader.ui.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt

import com.jaltelio.QDReader.component.fonts.FontHelper

import app.display.DensityUtils

class VoteProgressView constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val leftBlurFilter: BlurMaskFilter
    private val rightBlurFilter: BlurMaskFilter

    private var leftPartColors: IntArray = intArrayOf(0xFFED424B.toInt(), 0xFFFF6857.toInt())
    private var rightPartColors: IntArray = intArrayOf(0xFF4786EC.toInt(), 0xFF5DA4F5.toInt())
    private var leftShadowColor: Int = 0x66ED424B
    private var rightShadowColor: Int = 0x665497F1
    private var shadowDx: Float = 0f
    private var shadowDy: Float = DensityUtils.dpToPx(2.0f).toFloat()
    private var progress: Int = 0
    private var max = 100
    private var showText = true


    init {
        // BlurMaskFilter is not applied on hardware-accelerated canvases, so the view draws in a
        // software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        shadowPaint.style = Paint.Style.FILL_AND_STROKE
        leftBlurFilter = BlurMaskFilter(DensityUtils.dpToPx(4.0f).toFloat(), BlurMaskFilter.Blur.OUTER)
        rightBlurFilter = BlurMaskFilter(DensityUtils.dpToPx(4.0f).toFloat(), BlurMaskFilter.Blur.OUTER)
    }

    override fun onDraw(canvas: Canvas) {
        drawProgress(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun drawProgress(canvas: Canvas) {
        // Leaves shadowDx at the right and shadowDy at the bottom outside the bar.
        val width = width - shadowDx
        val height = height - shadowDy
        val baseRadius = dipToPx(31)
        val textOffset = dipToPx(4 * 2)
        // Example at density 3, width 300, progress 50 of 100: textOffset is 24, so leftWidth is
        // 12 + 150 = 162, inside the clamp range 93 to 207. With max 0 and nonzero progress the
        // float division gives Infinity, which clamps to width - baseRadius.
        var leftWidth = textOffset / 2 + (if (progress == 0) 0F else 1F * progress * width / max)
        // 给圆角半径相应的空间
        if (leftWidth < baseRadius) {
            leftWidth = baseRadius.toFloat()
        } else if (leftWidth > width - baseRadius) {
            leftWidth = width - baseRadius.toFloat()
        }

        // Continuing the example, rightWidth is 300 - 162 + 12 = 150.
        var rightWidth = width - leftWidth + (textOffset / 2)

        // 给圆角半径相应的空间
        if (rightWidth < dipToPx(31)) {
            rightWidth = dipToPx(31).toFloat()
        } else if (rightWidth > width - baseRadius) {
            rightWidth = width - baseRadius.toFloat()
        }

        //绘制左边
        val pathLeft = Path().apply {
            // Starts at the top of the left rounded cap and sweeps 180 degrees counterclockwise
            // down to the bottom. It then runs to leftWidth - 2*textOffset at the bottom and up to
            // leftWidth at the top, giving a slanted right edge.
            moveTo(height / 2f, 0f)
            arcTo(RectF(0f, 0f, height, height), 270f, -180f)
            lineTo(leftWidth - textOffset - textOffset, height)
            lineTo(leftWidth, 0f)
            lineTo(height / 2f, 0f)
            close()
        }
        val leftPart = Paint().apply {
            shader = LinearGradient(0f, 0f, leftWidth, height, leftPartColors, null, Shader.TileMode.CLAMP)
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        canvas.drawPath(pathLeft, leftPart)
        shadowPaint.color = leftShadowColor
        shadowPaint.maskFilter = leftBlurFilter
        canvas.drawPath(pathLeft, shadowPaint)

        //两端百分比文案的画笔
        val textPaint = Paint().apply {
            textSize = dipToPx(10).toFloat()
            color = Color.WHITE
            typeface = FontHelper.getTypeface(context);
        }
        val fontMetrics = textPaint.fontMetrics
        // Centers the text box vertically: half the height plus half the text height, minus the
        // descent below the baseline.
        val textBaseline = (1f * height / 2f) + ((fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom)

        //绘制右边
        val pathRight = Path().apply {
            // Mirrors the left path; unclamped, its bottom corner lies at leftWidth - textOffset/2
            // and its top at leftWidth + 1.5*textOffset, so both ends keep a slanted gap of
            // 1.5*textOffset (36px in the example).
            moveTo(width - height / 2f, 0f)
            arcTo(RectF(width - height, 0f, width, height), -90f, 180f)
            lineTo(width - rightWidth, height)
            lineTo(width - (rightWidth - textOffset - textOffset), 0f)
            lineTo(width - height / 2f, 0f)
            close()
        }
        val left = width - rightWidth
        val rightPart = Paint().apply {
            shader = LinearGradient(left, 0f, width, height, rightPartColors, null, Shader.TileMode.CLAMP)
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        canvas.drawPath(pathRight, rightPart)
        shadowPaint.color = rightShadowColor
        shadowPaint.maskFilter = rightBlurFilter
        canvas.drawPath(pathRight, shadowPaint)

        // The left label starts a quarter of the bar height in from the left edge; the right label
        // ends the same distance from the right edge.
        if (showText) {
            canvas.drawText("$progress%", 1f * height / 2f / 2f, textBaseline, textPaint)
        }
        if (showText) {
            canvas.drawText("${max - progress}%", width - 1f * height / 2f / 2f - textPaint.measureText("${max - progress}%"), textBaseline, textPaint)
        }

    }

    /**
     * Rounds to the nearest pixel: 31dp at density 2.75 is 85.25, plus 0.5, truncated to 85.
     */
    fun dipToPx(dipValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * Used as LinearGradient colors with no positions, so the array needs at least two colors.
     */
    fun setLeftPartColors(leftPartColor: IntArray) {
        leftPartColors = leftPartColor
        invalidate()
    }

    fun setRightPartColors(rightPartColor: IntArray) {
        rightPartColors = rightPartColor
        invalidate()
    }

    fun setLeftShadowColor(@ColorInt shadowColor: Int) {
        leftShadowColor = shadowColor
        invalidate()
    }

    fun setRightShadowColor(@ColorInt shadowColor: Int) {
        rightShadowColor = shadowColor
        invalidate()
    }

    fun setShadowDx(px: Float) {
        shadowDx = px
        invalidate()
    }

    fun setShadowDy(px: Float) {
        shadowDy = px
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

}
