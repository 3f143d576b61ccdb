/*
 * Draws every sticker held by StickerManager over a fixed square area that is centred horizontally
 * near the top of the view, and clips the drawing to the area's rounded corners while no finger is
 * down. Touch events go through onTouch. A press picks and focuses a sticker, and each move
 * forwards to the move and delete callbacks. A release removes the sticker, animates it back to
 * its press point, or reports a tap. StickerManager holds the sticker list and focus, which
 * drawing and touch handling share.
 */
package com.ixlefen.ywimagesticker.stickerviews

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator

import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.ywimagesticker.ColorResources

/**
 * The view sets itself as its own touch listener in init, so every event reaches onTouch, which
 * always returns true to keep receiving the rest of the gesture.
 */
class StickerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), View.OnTouchListener {
    /**
     * Side of the square area in pixels. Its bounds are computed only in onSizeChanged, so
     * drawRectContainer stays empty until the view gets a size.
     */
    private val drawRectContainerSize = DensityUtils.dpToPx(280)
    private val drawRectContainerTopMargin = DensityUtils.dpToPx(
        20
    )
    private var stickerPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    /**
     * Cleared on press and move and set again on release, so stickers are drawn unclipped while
     * they are dragged outside the area.
     */
    private var shouldClip = true

    private var shouldDel = false

    private var shouldRollBack = false
    private var layoutHeight = 0
    /**
     * Position of the latest press. It is both the rollback target and the origin of the tap test.
     */
    private val downPoint = PointF()
    private var drawRectContainerPaint = Paint().apply {
        isAntiAlias = true
        color = 0
    }
    private var drawRectContainer = RectF()
    private var drawRectContainerClip = Path()
    var currentStick: StickerItem? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (shouldClip) {
            canvas.clipPath(drawRectContainerClip)
        }

        canvas.drawRect(drawRectContainer, drawRectContainerPaint)
        StickerManager.getStickerList().forEach { sticker ->
            sticker.draw(canvas, stickerPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutHeight = h
        // Centres the square: with w = 1080 and an 840 px side, dstLeft = (1080 - 840) / 2 = 120.
        val dstLeft = (w - drawRectContainerSize) / 2f
        drawRectContainer = RectF(
            dstLeft,
            drawRectContainerTopMargin.toFloat(),
            dstLeft + drawRectContainerSize,
            drawRectContainerTopMargin.toFloat() + drawRectContainerSize
        )
        // Reset first so that repeated size changes don't stack several rounded rectangles into
        // the clip path.
        drawRectContainerClip.reset()
        drawRectContainerClip.addRoundRect(
            drawRectContainer, DensityUtils.dpToPxFloat(8f), DensityUtils.dpToPxFloat(8f),
            Path.Direction.CW
        )
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Masking strips the pointer index from pointer down and up actions so they match the
        // constants below.
        val action = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_POINTER_DOWN -> {
                shouldDel = false
                downPoint.x = event.x
                downPoint.y = event.y
                shouldClip = false
                currentStick = StickerManager.getSticker(event.x, event.y)
                // With exactly two pointers and no hit under the first, the second pointer's
                // position is tried.
                if (currentStick == null && event.pointerCount == 2) {
                    currentStick = StickerManager.getSticker(event.getX(1), event.getY(1))
                }

                currentStick?.let {
                    StickerManager.setFocusSticker(it)
                }

            }
            MotionEvent.ACTION_MOVE -> {
                shouldClip = false
                if (currentStick != null) {
                    moveAction()
                }
                shouldRollBack = !drawRectContainer.contains(event.x, event.y)
                // dragging into the bottom area marks the sticker for deletion
                shouldDel = event.y > layoutHeight - DensityUtils.dpToPx(80)
                // Called on every move, whether or not a sticker is held. On a 1920 px tall view
                // at density 3, the flag turns true below y = 1920 - 240 = 1680.
                delAction(shouldDel)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                shouldClip = true
                upAction()
                // Deletion takes priority over rollback, and both happen only on the final
                // ACTION_UP. A pointer up leaves the sticker in place.
                currentStick?.let { now ->
                    if (shouldDel && action == MotionEvent.ACTION_UP) {
                        StickerManager.removeSticker(now)
                        afterDel(now.type)
                    } else if (shouldRollBack && action == MotionEvent.ACTION_UP) {
                        doRollback(event.x, event.y)
                    }
                    val configuration = ViewConfiguration.get(context)
                    val touchSlop = configuration.scaledTouchSlop
                    // A release within touch slop of the press on both axes counts as a tap; only
                    // a type 1 sticker is handed to editTextAction.
                    if (kotlin.math.abs(event.x - downPoint.x) < touchSlop && kotlin.math.abs(
                            event.y - downPoint.y
                        ) < touchSlop
                    ) {
                        if (currentStick?.type == 1) {
                            currentStick?.let { textSticker ->
                                editTextAction(textSticker)
                            }
                        }
                    }
                }
            }
        }

        // Forwarded after the handling above. When no sticker was hit, every focus is cleared
        // instead.
        currentStick?.let {
            it.onTouchEvent(event)
        }?: run { StickerManager.clearAllFocus() }

        invalidate()
        return true
    }

    private fun doRollback(oldX: Float, oldY: Float) {

        val nowPoint = PointF(oldX, oldY)
        // Captured so the animation keeps moving this sticker even if a later press changes
        // currentStick.
        val rollbackStick = currentStick
        val targetPoint = PointF(downPoint.x, downPoint.y)
        ValueAnimator.ofObject(
            PointEvaluator(),
            PointF(oldX, oldY),
            targetPoint
        ).let {

            it.duration = 300
            it.interpolator = AccelerateInterpolator()
            // Each frame translates only by the step since the previous frame, tracked in
            // nowPoint, so the steps add up to downPoint minus the release point. Going from (500,
            // 900) to (300, 400) gives a total shift of (-200, -500).
            it.addUpdateListener { animation ->
                val value = animation.animatedValue as PointF
                rollbackStick?.translate(value.x - nowPoint.x, value.y - nowPoint.y)
                nowPoint.set(value.x, value.y)
                invalidate()
            }
            it.start()
        }

    }

    fun removeAllSticker() {
        StickerManager.removeAllSticker()
        invalidate()
    }

    /**
     * Only a sticker whose border is shown is removed.
     */
    private fun removeSticker(sticker: StickerItem) {
        if (sticker.showBorder) {
            StickerManager.removeSticker(sticker)
            invalidate()
        }
    }

    fun addSticker(sticker: StickerItem) {
        // Reset runs even when the sticker is then rejected because nine are already present.
        sticker.reset()
        if (StickerManager.getStickerList().size < 9) {
            StickerManager.addSticker(sticker)
            StickerManager.setFocusSticker(sticker)
            invalidate()
        }
    }

    /**
     * Interpolates each axis linearly: fraction 0.5 between (0, 0) and (100, 40) gives (50, 20).
     */
    class PointEvaluator : TypeEvaluator<PointF> {
        override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF =
            PointF(
                startValue.x + fraction * (endValue.x - startValue.x),
                startValue.y + fraction * (endValue.y - startValue.y)
            )
    }

    fun changeDrawBg(bgColor: Int) {
        // The gray_50 value selects a transparent fill. Any other value is treated as a colour
        // resource id, not as a colour.
        if (bgColor == ColorResources.gray_50) {
            drawRectContainerPaint.color = resources.getColor(ColorResources.transparent)
        } else {
            drawRectContainerPaint.color = resources.getColor(bgColor)
            drawRectContainerPaint.style = Paint.Style.FILL
        }
        invalidate()
    }

    /**
     * Invoked on each move only while a sticker is held.
     */
    var moveAction: () -> Unit = {
        // does nothing
    }

    /**
     * Invoked on every release, including a secondary finger lifting, before deletion or rollback.
     */
    var upAction: () -> Unit = {
        // does nothing
    }

    var editTextAction: (StickerItem) -> Unit = {
        // does nothing
    }

    var delAction: (Boolean) -> Unit = {
        // does nothing
    }

    /**
     * Receives the removed sticker's type after it has left the list.
     */
    var afterDel: (Int) -> Unit = {
        // does nothing
    }

    init {
        setOnTouchListener(this)
    }
}
