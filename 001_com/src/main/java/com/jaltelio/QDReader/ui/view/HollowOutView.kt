/*
 * Covers the whole view in a theme color with a transparent circular hole, an optional translucent
 * triangle, and rings that keep growing out of the hole while fading. setPiercedHole sets the
 * hole's center, radius and triangle corners in view coordinates, then redraws. While the view is
 * attached, a looping animator moves progress from 0 to 1 each second and invalidates on every
 * step; onDraw turns progress into ring radii. The drawn area starts at screen size until
 * onSizeChanged reports the real size.
 */
package com.jaltelio.QDReader.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.display.ScreenUtils
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

open class HollowOutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private var piercedX: Int = 0
    private var piercedY: Int = 0
    private var piercedRadius: Int = 0
    private var piercedPoints: Array<Point>? = null
    private var progress: Float = 0f
    private var animator: ValueAnimator? = null
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var pathPaint = Paint()
    private val hollowPath = Path()
    private var viewWidth: Int = ScreenUtils.getScreenWidth()
    private var viewHeight: Int = ScreenUtils.getScreenHeight()
    private val viewBounds = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
    private val clearXfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val ringGap = 20  // 环之间的间隔
    private val ringCount = 3 // 环的数量

    init {
        AppMethodBeat.i(29103)
        strokePaint.style = Paint.Style.STROKE

        pathPaint.strokeWidth = 4f;
        pathPaint.color = 0x4FFFFFFF;
        pathPaint.style = Paint.Style.FILL_AND_STROKE;
        pathPaint.isAntiAlias = true;
        hollowPath.fillType = Path.FillType.EVEN_ODD
        AppMethodBeat.o(29103)
    }

    fun setPiercedHole(x: Int, y: Int, radius: Int, points: Array<Point>?) {
        AppMethodBeat.i(29014)
        this.piercedX = x
        this.piercedY = y
        this.piercedRadius = radius
        this.piercedPoints = points;

        invalidate()

        AppMethodBeat.o(29014)
    }

    override fun onAttachedToWindow() {
        AppMethodBeat.i(29076)
        super.onAttachedToWindow()

        // A new animator is built on every attach because detach cancels and drops the old one,
        // which stops the per-frame invalidate while off-window.
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator?.addUpdateListener { animator ->
            AppMethodBeat.i(29523)
            progress = animator.animatedValue as Float
            invalidate()
            AppMethodBeat.o(29523)
        }
        // A null interpolator gives linear timing. At progress 1, ring i has the radius ring i+1
        // had at 0, so the loop restart shows no jump.
        animator?.interpolator = null
        animator?.duration = 1000L
        animator?.repeatCount = ValueAnimator.INFINITE

        // 开始动画
        animator?.start()

        AppMethodBeat.o(29076)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(29086)
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
        AppMethodBeat.o(29086)
    }


    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(29052)
        super.onDraw(canvas)

        //使用离屏绘制
        val saveLayer = canvas.saveLayer(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), null)
        fillPaint.color = getThemeColor(R.color.bb)
        canvas.drawRect(viewBounds, fillPaint)
        //设置混合模式
        fillPaint.xfermode = clearXfermode
        fillPaint.color = Color.TRANSPARENT

        //三角
        piercedPoints?.apply {
            // Reads the first three points. The triangle uses pathPaint, so it is painted over the
            // fill; any part inside the circle is then erased by the hole drawn after it.
            hollowPath.reset()
            hollowPath.moveTo(piercedPoints!![0].x.toFloat(), piercedPoints!![0].y.toFloat());
            hollowPath.lineTo(piercedPoints!![0].x.toFloat(), piercedPoints!![0].y.toFloat());
            hollowPath.lineTo(piercedPoints!![1].x.toFloat(), piercedPoints!![1].y.toFloat());
            hollowPath.lineTo(piercedPoints!![2].x.toFloat(), piercedPoints!![2].y.toFloat());
            hollowPath.close()
            canvas.drawPath(hollowPath, pathPaint)
        }

        //镂空圆
        canvas.drawCircle(piercedX.toFloat(), piercedY.toFloat(), piercedRadius.toFloat(), fillPaint)

        // 绘制空心渐变色圆环
        for (i in 0..ringCount) {
            // With piercedRadius 50 and progress 0.5, i = 0..3 gives radii 60, 80, 100 and 120.
            // 120 is not below the 110 limit and is skipped. The alpha fractions 1 - (radius - 50)
            // / 60 come to about 0.83, 0.5 and 0.17, so outer rings are fainter.
            val currentRing = (piercedRadius + (progress + i) * ringGap).toFloat()
            if (currentRing < piercedRadius + ringCount * ringGap) {
                strokePaint.color = ColorHelper.withAlphaFraction(
                    getThemeColor(R.color.a40),
                    1 - (currentRing - piercedRadius) * 1.0f / (ringCount * ringGap)
                )
                canvas.drawCircle(
                    piercedX.toFloat(),
                    piercedY.toFloat(),
                    currentRing,
                    strokePaint
                )
            }
        }

        // Without this reset, the next onDraw's background fill with fillPaint would clear instead
        // of paint.
        fillPaint.xfermode = null
        canvas.restoreToCount(saveLayer)
        AppMethodBeat.o(29052)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(29064)
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        viewBounds.set(0f, 0f, w.toFloat(), h.toFloat())
        AppMethodBeat.o(29064)
    }
}
