/*
 * Draws an open ring in a custom Android View: a faded track arc, a gradient progress arc whose
 * length follows a 1–100 percentage, and labelled dial points placed along the arc. Measuring and
 * size changes set the radius. Each draw then calls updateRect, which rebuilds the ring rectangle
 * and re-places the dials only when its bounds move. The track, progress and dials are then
 * painted in that order, so dials sit on top. setDialList replaces the dials and may add an extra
 * first anchor dial. A listener hears about dial moves with indices that leave out that anchor.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import androidx.annotation.ColorInt
import android.util.AttributeSet
import android.view.View
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewStyleables
import com.jaltelio.QDReader.core.util.DisplayUtil
import com.jaltelio.QDReader.repository.entity.readtime.RingDialBean

class RingProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /** 半径 */
    private var radius = 0

    /** 线宽 */
    private var strokeWidth = 0

    /**进度的渐变色*/
    private var progressShader: Shader? = null
    /**轨道的渐变色*/
    private var trackShader: Shader? = null

    /**
     * Told whenever a dial's integer position changes; positions it receives are indices into the
     * list passed to setDialList.
     */
    private var dialChangedListener: DialChangedListener? = null

    /** 是否有0位置锚点 */
    private var hasLeadingDial = false

    /** 刻度画笔 */
    private var ringPaint = Paint()
    /** 刻度画笔 */
    private var fillPaint = Paint()
    /** 文字画笔 */
    private var textPaint = Paint()

    /**点的半径*/
    private var dotSize = DisplayUtil.dp2px(5)

    /**起始位置angle*/
    private var startAngle = 95
    /**总角度*/
    private var sweepAngle = 330

    /**圆环的外接矩形*/
    private var ringRect = RectF()

    @ColorInt
    private var progressStartColor = DisplayUtil.getColor(R.color.l5)
    @ColorInt
    private var progressEndColor = DisplayUtil.getColor(R.color.l9)
    @ColorInt
    private val defaultTrackColor = DisplayUtil.getColor(R.color.ed)
    @ColorInt
    private var trackStartColor = defaultTrackColor
    @ColorInt
    private var dotColor = DisplayUtil.getColor(R.color.hh)
    @ColorInt
    private var dotBorderColor = DisplayUtil.getColor(R.color.li)

    private var showName = true
    private var showDesc = true
    private var centerText: String? = ""

    /**
     * Progress percentage, kept within 1..100 by setProgress.
     */
    private var progress = 1
    private var dials = ArrayList<RingDialBean>()

    init {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        if (attrs == null || context == null) {
            return
        }

        val typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.RingProgressBar)

        if (typedArray != null) {
            // Attributes are read by position in the ViewStyleables.RingProgressBar array.
            centerText = typedArray.getString(6)
            sweepAngle = typedArray.getInt(5, sweepAngle)
            // The fallback is the dotSize value from before the attribute read below, so a custom
            // dot size never changes the default stroke width.
            strokeWidth = typedArray.getDimensionPixelSize(4, dotSize)

            progressStartColor = typedArray.getColor(2, progressStartColor)
            progressEndColor = typedArray.getColor(3, progressEndColor)
            trackStartColor = typedArray.getColor(0, defaultTrackColor)
            dotColor = typedArray.getColor(7, dotColor)
            dotBorderColor = typedArray.getColor(8, dotBorderColor)

            dotSize = typedArray.getDimensionPixelSize(9, dotSize)

            showName = typedArray.getBoolean(10, true)
            showDesc = typedArray.getBoolean(11, true)

            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // A fixed 180dp square is used only when both sides are AT_MOST; otherwise the spec sizes
        // are taken as given, even if only one side is AT_MOST.
        if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension(DisplayUtil.dp2px(180), DisplayUtil.dp2px(180))
        } else {
            setMeasuredDimension(widthSize, heightSize)
        }
        // The radius is half the shorter side, so the ring always fits a non-square view.
        radius = Math.min(measuredWidth, measuredHeight) / 2
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.apply {
            save()
            updateRect()
            drawTrack(canvas)
            drawProgress(canvas)
            drawDials(canvas)
            restore()
        }
    }

    private fun updateRect() {
        // The rectangle is inset by strokeWidth on every side. For example, a 180x180 view with a
        // 10px stroke gives radius 90 and a rect from 10 to 170.
        val _left = measuredWidth / 2f - radius + strokeWidth
        val _top = measuredHeight / 2f - radius + strokeWidth
        val _right = measuredWidth / 2f + radius - strokeWidth
        val _bottom = measuredHeight / 2f + radius - strokeWidth
        // Dials are re-placed only when the bounds actually differ, so the listener does not fire
        // on every frame.
        if (ringRect.left != _left || ringRect.top != _top || ringRect.right != _right || ringRect.bottom != _bottom) {
            ringRect = RectF(_left, _top, _right, _bottom)
            updateDialPositions()
        }
    }

    /**
     * 更新刻度点位置坐标信息
     */
    private fun updateDialPositions() {
        // Guards the division by sweepAngle below.
        if (sweepAngle == 0) {
            return
        }
        val path = Path().apply {
            addArc(ringRect, startAngle.toFloat(), sweepAngle.toFloat())
        }
        val measure = PathMeasure(path, false)
        val positions = floatArrayOf(0f, 0f)
        dials.forEachIndexed { index, item ->
            measure.getPosTan(measure.length * item.angle / sweepAngle, positions, null)
            item.point.apply {
                // Coordinates are compared after truncation to int, so sub-pixel shifts neither
                // update the point nor notify.
                if (x != positions[0].toInt() || y != positions[1].toInt()) {
                    set(positions[0].toInt(), positions[1].toInt())
                    dialChangedListener?.also {
                        // The added anchor dial is never reported.
                        if (hasLeadingDial && index == 0) {
                            return@also
                        }
                        // Shifts indices back to the caller's list. With an anchor present,
                        // internal index 2 is reported as 1.
                        val i = index - (if (hasLeadingDial) 1 else 0)
                        it.onDialChanged(this@RingProgressBar, i, item)
                    }
                }
            }
        }
    }

    /**
     *  画刻度背景
     */
    private fun drawTrack(canvas: Canvas) {
        setupRingPaint()

        val path = Path().also {
            it.addArc(ringRect, startAngle.toFloat(), sweepAngle.toFloat())
        }
        if (trackShader == null) {
            // The track fades from trackStartColor to transparent. The shader is built on the
            // first draw and reused after that.
            trackShader = createSweepShader(trackStartColor, Color.TRANSPARENT)
        }
        ringPaint.shader = trackShader

        canvas.drawPath(path, ringPaint)
    }

    /**
     *  画刻度进度
     */
    private fun drawProgress(canvas: Canvas) {
        setupRingPaint()

        val path = Path().also {
            // The arc span is a share of the full sweep. For example, 330 * 50 / 100 gives 165
            // degrees; the 1% minimum still draws 3.3 degrees.
            it.addArc(ringRect, startAngle.toFloat(), sweepAngle * progress.toFloat() / 100F)
        }
        if (progressShader == null) {
            progressShader = createSweepShader(progressStartColor, progressEndColor)
        }
        ringPaint.shader = progressShader

        canvas.drawPath(path, ringPaint)
    }

    private fun drawDials(canvas: Canvas) {
        dials.forEachIndexed { index, dialItem ->
            val paddingMedium = DisplayUtil.dp2px(10)
            val scaledPadding = DisplayUtil.dp2px(4)
            // Kotlin's % keeps the sign, so negative angles stay negative, and 360 folds to 0.
            val angle = dialItem.angle % 360
            // Only an angle-0 dial carries the center text; it later skips the desc pill and dot.
            if (angle == 0) {
                drawCenterText(canvas, dialItem.point.x, dialItem.point.y)
            }

            // 画name
            setupTextPaint(DisplayUtil.dp2px(10), DisplayUtil.getColor(R.color.i))
            if (showName && !dialItem.name.isNullOrBlank()) {
                val cx = dialItem.point.x.toFloat()
                val cy = dialItem.point.y.toFloat()
                val width = measureTextWidth(textPaint, dialItem.name)
                val height = measureTextHeight(textPaint)
                // The horizontal shift is a fraction |angle-90|/180 of the text width, plus or
                // minus 10dp. Angle 90 puts the text 10dp right of the point; angle 270 ends it
                // 10dp left of the point.
                val x = cx - width * (Math.abs(angle - 90f) / 180f) + (if (angle < 0 || 180 < angle) -1f else 1f) * (paddingMedium)
                // The vertical drop grows toward angle 180, plus or minus 4dp. Angle 180 puts the
                // baseline a full text height plus 4dp below the point; angle 0 puts it 4dp above.
                val y = cy + (1 - (Math.abs(angle - 180f) / 180f)) * height + (if (90 > angle || 270 < angle) -1f else 1f) * scaledPadding
                canvas.drawText(dialItem.name!!, x, y, textPaint)
            }

            if (angle == 0) {
                return@forEachIndexed
            }

            // 画desc rect
            setupTextPaint(DisplayUtil.dp2px(10), DisplayUtil.getColor(R.color.i))
            if (showDesc && !dialItem.desc.isNullOrEmpty()) {
                val cx = dialItem.point.x.toFloat()
                val cy = dialItem.point.y.toFloat()
                val rect = RectF()
                var rl = cx - dotSize
                var rt = cy - dotSize
                var rr = cx + dotSize
                var rb = cy + dotSize
                val width = measureTextWidth(textPaint, dialItem.desc)
                val height = measureTextHeight(textPaint)
                setupFillPaint(dotSize, DisplayUtil.getColor(R.color.di))
                setupTextPaint(DisplayUtil.dp2px(10), DisplayUtil.getColor(R.color.i))

                // The pill is padded 3dp around the dot and extends 10dp past the text. Its corner
                // radius is half its height, which rounds the ends fully.
                if (angle < 0 || 180 < angle) { // desc向右展开
                    val x = rr + DisplayUtil.dp2px(2)
                    val y = rb - DisplayUtil.dp2px(1)
                    rect.set(rl - DisplayUtil.dp2px(3), rt - DisplayUtil.dp2px(3), rr + width + DisplayUtil.dp2px(10), rb + DisplayUtil.dp2px(3))
                    canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, fillPaint)
                    canvas.drawText(dialItem.desc!!, x, y, textPaint)
                } else { // desc向左展开
                    val x = rl - width - DisplayUtil.dp2px(2)
                    val y = rb - DisplayUtil.dp2px(1)
                    rect.set(rl - width - DisplayUtil.dp2px(10), rt - DisplayUtil.dp2px(3), rr + DisplayUtil.dp2px(3), rb + DisplayUtil.dp2px(3))
                    canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, fillPaint)
                    canvas.drawText(dialItem.desc!!, x, y, textPaint)
                }

            }

            // 画dot
            val cx = dialItem.point.x.toFloat()
            val cy = dialItem.point.y.toFloat()
            // A full dotSize circle in the border color, then a circle 1px smaller in dotColor,
            // leaves a 1px outline.
            setupFillPaint(dotSize, dotBorderColor)
            canvas.drawCircle(cx, cy, dotSize.toFloat(), fillPaint)
            setupFillPaint(dotSize, dotColor)
            canvas.drawCircle(cx, cy, (dotSize - 1).toFloat(), fillPaint)
        }
    }

    private fun drawCenterText(canvas: Canvas, x: Int, y: Int) {
        if (centerText.isNullOrBlank()) {
            return
        }
        // The text size is 60% of the stroke width.
        setupTextPaint((strokeWidth * 0.6f).toInt(), DisplayUtil.getColor(R.color.m))

        // The baseline is half a line height below the point. Horizontally the text starts one
        // text-width plus 2dp to the right of the point.
        canvas.drawText(centerText!!, x + measureTextWidth(textPaint, centerText) + DisplayUtil.dp2px(2), y + measureTextHeight(textPaint) / 2, textPaint)
    }

    private fun setupRingPaint() {
        // The shader is cleared here; each arc draw then assigns its own.
        ringPaint?.apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = this@RingProgressBar.strokeWidth.toFloat()
            shader = null
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }

    private fun setupFillPaint(width: Int, @ColorInt color: Int) {
        fillPaint?.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            strokeWidth = width.toFloat()
            this.color = color
        }
    }

    private fun setupTextPaint(textSize: Int, @ColorInt color: Int) {
        textPaint?.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            this.textSize = textSize.toFloat()
            this.color = color
        }
    }

    /**
     * The colors sit at stops 0, 0.4 and 1, so the first 40% of the gradient's turn is solid start
     * color before it blends to end.
     */
    private fun createSweepShader(@ColorInt start: Int, @ColorInt end: Int): Shader {
        val innerStart = start
        val innerEnd = start
        val sweepGradient = SweepGradient(ringRect.centerX(), ringRect.centerY(), intArrayOf(innerStart, innerEnd, end), floatArrayOf(0f, 0.4f, 1f))
        val matrix = Matrix().also {
            // A SweepGradient begins at 3 o'clock. Rotating by startAngle-5 (90 degrees by
            // default) starts the gradient 5 degrees before the arc does.
            it.setRotate((startAngle - 5).toFloat(), ringRect.centerX(), ringRect.centerY())
        }
        sweepGradient.setLocalMatrix(matrix)

        return sweepGradient
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.radius = Math.min(w, h) / 2
        // Capping the stroke at the radius keeps the inset rectangle from inverting. With stroke
        // equal to radius, the rect shrinks to the center point.
        strokeWidth = Math.min(this.radius, strokeWidth)

        updateRect()
    }

    fun setProgress(progress: Int) {
        // Out-of-range input is pulled to the nearest bound; for example, 0 becomes 1 and 150
        // becomes 100.
        this.progress = DisplayUtil.clamp(progress, 1, 100)
    }

    fun setDialList(dialList: ArrayList<RingDialBean>) {
        dials.clear()
        hasLeadingDial = false
        // With no center text, the caller's dials are used unchanged. Otherwise, if the first
        // dial's angle is not 0, an anchor dial is put in front of them.
        if (centerText.isNullOrBlank()) {
            dials.addAll(dialList)
        } else {
            dialList.forEachIndexed { index, item ->
                if (index == 0 && item.angle != 0) {
                    hasLeadingDial = true
                    dials.add(RingDialBean("0", "", 0))
                }

                dials.add(item)
            }
        }

        // Positions are computed against the current ringRect, so the result depends on whether
        // layout has already happened.
        updateDialPositions()
    }

    fun setDialChangedListener(onDialChangedListener: DialChangedListener) {
        dialChangedListener = onDialChangedListener
    }

    /**
     * Returns the ring's center in view coordinates, taken from the rectangle last set by
     * updateRect.
     */
    fun getCenterX(): Float {
        return ringRect.centerX()
    }

    fun getCenterY(): Float {
        return ringRect.centerY()
    }


    private fun measureTextWidth(paint: Paint, text: String?): Float {
        // Null or blank text measures as zero width, so layouts that use it add no text offset.
        return if (text.isNullOrBlank()) {
            0f
        } else {
            paint.measureText(text)
        }
    }

    private fun measureTextHeight(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics
        // Ascent is negative, so this is the full line height.
        return fontMetrics.descent - fontMetrics.ascent
    }

    interface DialChangedListener {
        fun onDialChanged(progressBar: RingProgressBar, position: Int, dial: RingDialBean)
    }
}
