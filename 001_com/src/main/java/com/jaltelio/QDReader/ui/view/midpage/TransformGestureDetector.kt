package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.ViewConfiguration

/**
 * Turns the touch stream of MidpageImageView into pan, pinch and fling steps for its matrix:
 * onDown(dx, dy) for each drag step of one finger, onMove(scaleFactor, focusX, focusY) for each
 * pinch step, and onUp(x, y, velocityX, velocityY) when the finger lifts after a drag, with the
 * fling speed in pixels per second.
 */
class TransformGestureDetector(context: Context, private val callback: GestureCallback) {

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factor = detector.scaleFactor
            if (factor.isNaN() || factor.isInfinite()) {
                return false
            }
            callback.onMove(factor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()

    private var velocityTracker: VelocityTracker? = null
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    fun isScaling(): Boolean = scaleDetector.isInProgress

    fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain().apply { addMovement(event) }
                lastX = event.x
                lastY = event.y
                dragging = false
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // The focus moves when a finger joins or leaves: start the next drag step from
                // the remaining finger's place so the image does not jump.
                val index = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP && event.actionIndex == 0) 1 else 0
                if (index < event.pointerCount) {
                    lastX = event.getX(index)
                    lastY = event.getY(index)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(event)
                val x = event.x
                val y = event.y
                val dx = x - lastX
                val dy = y - lastY
                if (!dragging) {
                    dragging = Math.hypot(dx.toDouble(), dy.toDouble()) >= touchSlop
                }
                if (dragging) {
                    callback.onDown(dx, dy)
                    lastX = x
                    lastY = y
                }
            }
            MotionEvent.ACTION_UP -> {
                velocityTracker?.let { tracker ->
                    tracker.addMovement(event)
                    tracker.computeCurrentVelocity(1000)
                    val vx = tracker.xVelocity
                    val vy = tracker.yVelocity
                    if (dragging && !isScaling() && Math.max(Math.abs(vx), Math.abs(vy)) >= minFlingVelocity) {
                        callback.onUp(event.x, event.y, vx, vy)
                    }
                }
                velocityTracker?.recycle()
                velocityTracker = null
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.recycle()
                velocityTracker = null
                dragging = false
            }
        }
        return true
    }
}
