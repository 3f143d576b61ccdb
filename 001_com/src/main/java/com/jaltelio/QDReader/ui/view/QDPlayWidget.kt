/*
 * Draws a circular play control: a FrameLayout with a centered 16-unit icon, overlaid with a
 * background ring and two progress arcs. onSizeChanged computes a square arc area centered in the
 * view, and dispatchDraw paints the rings above the icon on each draw. setProgress and
 * setSecondProgress store fractions and trigger a redraw. setPlayState swaps the icon between
 * pause and play, and refresh redraws and reapplies the icon for the current state.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import app.skin.SkinManager2
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.tencent.matrix.trace.core.AppMethodBeat

class QDPlayWidget @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Half the shorter side minus twice strokeWidth, so the ring sits inside the view.
     */
    private var radius = 0

    /**
     * Fractions of a full turn: 0.25 sweeps 90 degrees clockwise from the top.
     */
    private var progress = 0f
    private var secondProgress = 0f

    /**
     * 1 shows the pause icon; any other value shows the play icon.
     */
    @PlayState
    private var playState = 0

    @kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
    annotation class PlayState

    /**
     * Used only for the insets in onSizeChanged; each paint sets its own stroke width separately.
     */
    private val strokeWidth = ResourceUtil.intToPixels(2)

    private val backgroundPaint: Paint = Paint()
    private val progressPaint: Paint = Paint()
    private val secondProgressPaint: Paint = Paint()
    private val playIcon: ImageView

    private var arcBounds = RectF()

    init {
        AppMethodBeat.i(29154)
        // Colors are read from SkinManager2 once, at construction.
        progressPaint.color = SkinManager2.getColor(R.color.tc)
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = ResourceUtil.floatToPixels(2f).toFloat()
        progressPaint.isAntiAlias = true

        secondProgressPaint.color = SkinManager2.getColor(R.color.tf)
        secondProgressPaint.style = Paint.Style.STROKE
        secondProgressPaint.strokeWidth = ResourceUtil.floatToPixels(2f).toFloat()
        secondProgressPaint.isAntiAlias = true

        backgroundPaint.color = SkinManager2.getColor(R.color.tg)
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = ResourceUtil.floatToPixels(2f).toFloat()
        backgroundPaint.isAntiAlias = true

        playIcon = ImageView(mContext)
        val params = LayoutParams(ResourceUtil.intToPixels(16), ResourceUtil.intToPixels(16))
        params.gravity = Gravity.CENTER
        addView(playIcon, params)
        playIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Until setPlayState or refresh is called, the icon is the untinted pause drawable.
        playIcon.setImageResource(R.drawable.vector_media_pause)
        AppMethodBeat.o(29154)
    }

    fun refresh(){
        AppMethodBeat.i(29136)
        invalidate()
        // Calling setPlayState again reloads the tinted drawable for the stored state.
        setPlayState(playState)
        AppMethodBeat.o(29136)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        AppMethodBeat.i(29072)
        // Children are drawn first, so the rings appear above the icon.
        super.dispatchDraw(canvas)
        canvas?.drawCircle((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat(), radius.toFloat(), backgroundPaint)
        // The second progress arc is drawn before the main progress arc, so the main arc covers it
        // where they overlap. Both start at -90 degrees, which is the top.
        canvas?.drawArc(arcBounds, -90.0f, 360 * secondProgress, false, secondProgressPaint)
        canvas?.drawArc(arcBounds, -90.0f, 360 * progress, false, progressPaint)
        AppMethodBeat.o(29072)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(29127)
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // Example for a wide view, w=100 and h=60: the arc area spans left 20+2s to right 80-2s
        // and top 2s to bottom 60-2s, where s is strokeWidth, and the radius is 30-2s. Integer
        // division truncates odd differences.
        if (w > h) {
            radius = h / 2 - strokeWidth * 2
            arcBounds.left = ((w - h) / 2 + strokeWidth * 2).toFloat()
            arcBounds.right = w - (w - h) / 2 - strokeWidth.toFloat() * 2
            arcBounds.top = (strokeWidth * 2).toFloat()
            arcBounds.bottom = h - strokeWidth.toFloat() * 2.0f
        } else {
            radius = w / 2 - strokeWidth * 2
            arcBounds.left = (strokeWidth * 2).toFloat()
            arcBounds.right = w - strokeWidth.toFloat() * 2.0f
            arcBounds.top = ((h - w) / 2 + strokeWidth * 2).toFloat()
            arcBounds.bottom = (h - (h - w) / 2 - strokeWidth * 2).toFloat()
        }
        AppMethodBeat.o(29127)
    }

    fun setPlayState(@PlayState playState: Int) {
        AppMethodBeat.i(29104)
        this.playState = playState
        if (playState == 1) {
            DrawableTintHelper.setTintedDrawable(context, playIcon, R.drawable.vector_media_pause, R.color.t_)
        } else {
            DrawableTintHelper.setTintedDrawable(context, playIcon, R.drawable.vector_media_play, R.color.t_)
        }
        AppMethodBeat.o(29104)
    }

    /**
     * 设置进度
     * @param progress 进度0-1
     */
    fun setProgress(progress: Float) {
        // The value is stored as given, without clamping, and only the arc drawn in dispatchDraw
        // uses it.
        AppMethodBeat.i(29077)
        this.progress = progress
        invalidate()
        AppMethodBeat.o(29077)
    }

    /**
     * 设置第二进度
     * @param secondProgress 进度0-1
     */
    fun setSecondProgress(secondProgress: Float) {
        AppMethodBeat.i(29087)
        // Like progress, this is stored unclamped and affects only the arc drawn beneath the main
        // progress arc.
        this.secondProgress = secondProgress
        invalidate()
        AppMethodBeat.o(29087)
    }
}
