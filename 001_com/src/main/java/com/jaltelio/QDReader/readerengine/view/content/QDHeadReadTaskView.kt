/*
 * Shows a circular reading-task progress ring around a centered icon, and follows task events from
 * QDReaderTaskManager only while the view is attached to a window. onProgress stores a fraction
 * and redraws. dispatchDraw paints a grey full circle, then a red arc whose sweep follows that
 * fraction. onComplete fills the ring and notifies readTaskListener. onAward separately swaps the
 * gift icon for a check icon, and onStart swaps it back.
 */
package com.jaltelio.QDReader.readerengine.view.content

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.util.resolveDimension
import com.jaltelio.QDReader.component.bll.QDReaderTaskManager
import com.jaltelio.QDReader.res.ColorRes2
import com.jaltelio.QDReader.res.DrawableIds

class QDHeadReadTaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), QDReaderTaskManager.TaskListener {

    private val readIcon: ImageView
    private val doneIcon: ImageView
    private val strokePaint = Paint()
    private var strokeWidth: Float = resolveDimension(2).toFloat()
    /**
     * Fraction of the ring to fill; the sweep is 360 times this value, so 0.25 draws a 90-degree
     * arc.
     */
    private var progress = 0f

    var readTaskListener: ReadTaskListener? = null

    init {
        // 初始化笔迹
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth
        strokePaint.isAntiAlias = true


        readIcon = ImageView(context).apply {
            setImageResource(DrawableIds.ic_gift_readtime)
        }

        addView(readIcon, LayoutParams(resolveDimension(13), resolveDimension(13)).apply {
            gravity = Gravity.CENTER
        })

        doneIcon = ImageView(context).apply {
            setImageResource(DrawableIds.vector_gou_read_red)
        }
        addView(doneIcon, LayoutParams(resolveDimension(14), resolveDimension(14)).apply {
            gravity = Gravity.CENTER
        })

        // The check icon stays hidden until onAward; both icons share the center, so only one is
        // visible at a time.
        doneIcon.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attach and detach so the manager never calls back into a view
        // that is off screen.
        QDReaderTaskManager.registerTaskListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        QDReaderTaskManager.removeTaskListener(this)
    }

    override fun onStart() {
        readIcon.visibility = View.VISIBLE
        doneIcon.visibility = View.GONE
    }

    override fun onProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    override fun onComplete() {
        progress = 1f
        invalidate()
        // Completion only fills the ring; the icons are swapped later, in onAward.
        readTaskListener?.onReadTaskFinished()
    }

    override fun onAward() {
        readIcon.visibility = View.GONE
        doneIcon.visibility = View.VISIBLE
        progress = 1f
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after super places the rings on top of the child icons.
        super.dispatchDraw(canvas)

        strokePaint.color = Color.parseColor("#30262626")

        // 背景灰色
        canvas.drawCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            (Math.min(width / 2, height / 2) - strokeWidth / 2).toFloat(),
            strokePaint
        )

        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise. Its box is inset by
        // half the stroke on the left and top so the stroke is not clipped there.
        val circleBounds = RectF()
        circleBounds.left = strokeWidth / 2
        circleBounds.right = width.toFloat() - resolveDimension(1)
        circleBounds.top = strokeWidth / 2
        circleBounds.bottom = height.toFloat() - resolveDimension(1)
        strokePaint.color = getThemeColor(ColorRes2.primary_red_500)
        canvas.drawArc(circleBounds, -90f, 360f * progress, false, strokePaint)
    }

    interface ReadTaskListener {
        fun onReadTaskFinished()
    }
}
