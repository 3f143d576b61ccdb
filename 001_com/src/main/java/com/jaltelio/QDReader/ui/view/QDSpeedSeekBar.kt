/*
 * Draws a touch-driven playback-speed slider with 16 fixed stops, 0.5x to 2.0x in steps of 0.1.
 * onSizeChanged computes the X of each stop, touches snap currentPosition to the nearest stop, and
 * onDraw renders the track, end labels, thumb and every fifth stop label from that position. A
 * position change triggers a short vibration and reports the index and formatted label to
 * SeekChangeListener.
 */
package com.jaltelio.QDReader.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.resources.ResourceHub
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import java.text.NumberFormat
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class QDSpeedSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context,
    attrs,
    defStyleAttr
) {

    private val context: Context
    /**
     * Index 0 maps to 0.5x and index 15 to 2.0x, since speed is 0.5 + 0.1 × index.
     */
    private val positionCount = 16
    private val thumbRadius = intToPixels(14)
    private val barHeight = intToPixels(24).toFloat()
    private val leftPaint = Paint()
    private val rightPaint = Paint()
    private val currentTextPaint = TextPaint()
    private val labelPaint = TextPaint()
    private val thumbPaint = Paint()
    private val thumbStrokePaint = Paint()
    private val valueTextPaint = TextPaint()
    private val tickTextPaint = TextPaint()
    /**
     * The default index 2 gives 0.5 + 0.2 = 0.7x.
     */
    var currentPosition = 2  // 默认位置（对应0.7x）

    private val tickPositions = FloatArray(positionCount)  // 每个刻度的X轨坐标

    /**
     * Centers the bar on the thumb, whose center is at y = thumbRadius. At density 3, a radius of
     * 42 and a bar of 72 give a top of 6.
     */
    private var thumbTop = (thumbRadius * 2 - barHeight) / 2
    var leftRect: RectF = RectF()
    var rightRect: RectF = RectF()
    var textRect: Rect = Rect()


    interface SeekChangeListener {
        fun onProgressChanged(position: Int, label: String)
        fun onTouchStart()
        fun onTouchEnd()
    }

    private var seekChangeListener: SeekChangeListener? = null

    fun setSeekChangeListener(seekChangeListener: SeekChangeListener?) {
        this.seekChangeListener = seekChangeListener
    }

    init {
        this.context = context
        valueTextPaint.setColor(getThemeColor(R.color.a24))
        valueTextPaint.setTypeface(
            FontHelper.getTypeface(
                getContext()
            )
        )

        leftPaint.setStyle(Paint.Style.FILL)
        leftPaint.setColor(getThemeColor(R.color.a24))

        rightPaint.setStyle(Paint.Style.FILL)
        rightPaint.setColor(getThemeColor(R.color.a27))

        currentTextPaint.setTextAlign(Paint.Align.CENTER)
        currentTextPaint.setTextSize(intToPixels(10).toFloat())
        currentTextPaint.setColor(getThemeColor(R.color.a2a))
        currentTextPaint.setTypeface(
            FontHelper.getTypeface(
                getContext()
            )
        )

        thumbPaint.setStyle(Paint.Style.FILL)
        thumbPaint.setShadowLayer(
            intToPixels(12).toFloat(),
            0f,
            intToPixels(3).toFloat(),
            Color.parseColor("#0f000000")
        )

        if (ResourceHub.isFeatureEnabled()) {
            thumbPaint.setColor(getResources().getColor(R.color.ti))
        } else {
            thumbPaint.setColor(getResources().getColor(R.color.cj))
        }

        thumbStrokePaint.setStyle(Paint.Style.STROKE)
        thumbStrokePaint.setColor(getThemeColor(R.color.z1))
        thumbStrokePaint.setAntiAlias(true)
        thumbStrokePaint.setStrokeWidth(1f)

        labelPaint.setTextSize(intToPixels(12).toFloat())
        labelPaint.setColor(getThemeColor(R.color.a28))
        labelPaint.setTextAlign(Paint.Align.CENTER)

        tickTextPaint.setTextSize(intToPixels(14).toFloat())
        tickTextPaint.setTextAlign(Paint.Align.CENTER)
        tickTextPaint.setColor(getThemeColor(R.color.a24))
        tickTextPaint.setTypeface(
            FontHelper.getTypeface(
                getContext()
            )
        )
    }

    /**
     * Always consumes the event, so the view keeps receiving MOVE and UP for the whole gesture.
     * onTouchStart and onTouchEnd bracket the changes.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                seekChangeListener?.onTouchStart()
                handleTouch(event)
            }

            MotionEvent.ACTION_MOVE -> handleTouch(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                seekChangeListener?.onTouchEnd()
            }
        }
        return true
    }

    // 选中离触摸点最近的刻度
    private fun handleTouch(event: MotionEvent) {
        // The strict < keeps the lower index on a tie. Before onSizeChanged every tick is 0, so
        // any touch selects index 0.
        val x = event.x
        var closestIndex = -1
        var minDistance = Float.MAX_VALUE

        for (i in 0 until positionCount) {
            val distance = abs(x - tickPositions[i])
            if (distance < minDistance) {
                minDistance = distance
                closestIndex = i
            }
        }
        // Vibration and the listener fire only when the snapped index actually changes, not on
        // every MOVE. On API 26+ the pulse is 15 ms at amplitude 50.
        if (currentPosition != closestIndex) {
            currentPosition = closestIndex
            invalidate()
            // 震动反馈
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(15, 50))
            } else {
                vibrator.vibrate(15)
            }
            seekChangeListener?.onProgressChanged(currentPosition, formatSpeed(currentPosition))
        }
    }

    // 将位置索引转换为实际速度值
    private fun positionToSpeed(position: Int): Float {
        // For example, position 5 gives 1.0 and position 15 gives 2.0.
        return 0.5f + position * 0.1f
    }

    // 将位置索引映射到View中的X轴坐标
    private fun positionToX(position: Int): Float {
        // Keeps a thumb radius of margin on each side, so the thumb never draws past the edges.
        // viewWidth is 0 before the first layout.
        val padding = thumbRadius.toFloat()
        val totalWidth = viewWidth - 2 * padding
        return (position * 1.0f / (positionCount - 1)) * totalWidth + padding
    }

    // 格式化显示速度值
    fun formatSpeed(position: Int): String {
        // Uses the default locale's NumberFormat, so 1.0 prints as "1" and the decimal separator
        // follows the locale, for example "1.5x" or "1,5x".
        val format = NumberFormat.getInstance() // 创建实例
        val speed = format.format(positionToSpeed(position)) + "x"
        return speed
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val thumbX = positionToX(currentPosition)

        // The filled part runs from the left edge to the thumb center and the rest from there to
        // the right edge.
        leftRect.left = 0f
        leftRect.right = thumbX
        leftRect.top = thumbTop
        leftRect.bottom = thumbTop + barHeight

        rightRect.left = thumbX
        rightRect.right = viewWidth.toFloat()
        rightRect.top = thumbTop
        rightRect.bottom = thumbTop + barHeight

        // At the first or last stop one part has zero or full width, so only the other part is
        // drawn.
        if (currentPosition != 0) {
            canvas.drawRoundRect(leftRect, floatToPixels(12f).toFloat(), floatToPixels(12f).toFloat(), leftPaint)
        }
        if (currentPosition != positionCount - 1) {
            canvas.drawRoundRect(rightRect, floatToPixels(12f).toFloat(), floatToPixels(12f).toFloat(), rightPaint)
        }

        labelPaint.getTextBounds(getStringById(R.string.bax), 0, 1, textRect)
        // The two end labels sit 14dp in from each edge, on a baseline 4dp below the thumb center.
        canvas.drawText(
            getStringById(R.string.bax),
            intToPixels(14).toFloat(),
            thumbRadius.toFloat() + intToPixels(4),
            labelPaint
        )
        canvas.drawText(
            getStringById(R.string.b5r),
            getWidth() - intToPixels(14).toFloat(),
            thumbRadius.toFloat() + intToPixels(4),
            labelPaint
        )

        canvas.drawCircle(thumbX, thumbRadius.toFloat(), thumbRadius.toFloat(), thumbPaint)
        canvas.drawCircle(thumbX, thumbRadius.toFloat(), thumbRadius.toFloat(), thumbStrokePaint)

        currentTextPaint.getTextBounds(getStringById(R.string.bax), 0, 1, textRect)
        // The current speed is drawn centered on the thumb itself, above the fill and stroke
        // circles.
        canvas.drawText(
            formatSpeed(currentPosition),
            thumbX,
            thumbRadius.toFloat() + intToPixels(4),
            currentTextPaint
        )

        // 绘制刻度 带文字
        for (point in 0 until positionCount step 5) {
            // Every fifth stop is labelled: 0, 5, 10 and 15, shown as 0.5x, 1x, 1.5x and 2x.
            val x = positionToX(point)
            canvas.drawText(
                formatSpeed(point),
                x,
                thumbRadius * 2 + intToPixels(20).toFloat(),
                tickTextPaint
            )
        }
    }
    /**
     * Set in onSizeChanged and read by positionToX and onDraw, so drawing before the first size
     * change places everything at the left margin.
     */
    private var viewWidth: Int = 0
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        // 计算刻度位置（考虑滑块半径留边）
        val totalWidth = w - thumbRadius * 2
        // Ticks sit evenly between thumbRadius and w - thumbRadius. For example, w = 1000 and a
        // radius of 42 leave 916 for 15 gaps of about 61.
        val stepWidth = totalWidth / (positionCount - 1)
        for (i in 0 until positionCount) {
            tickPositions[i] = (thumbRadius + stepWidth * i).toFloat()
        }
    }

    fun getCurrentSpeed(): Float {
        return positionToSpeed(currentPosition)
    }

    fun setCurrentSpeed(speed: Float) {
        // Inverse of positionToSpeed with truncation: 1.0 gives 10 - 5 = 5. The result is passed
        // on without range checks.
        val position = ((speed * 10) - 5).toInt()
        setPosition(position)
    }

    /**
     * Precondition: position should stay in 0 until positionCount, since onDraw and positionToX
     * use it directly. This setter does not notify the listener and does not vibrate.
     */
    fun setPosition(position: Int) {
        currentPosition = position
        invalidate()
    }
}
