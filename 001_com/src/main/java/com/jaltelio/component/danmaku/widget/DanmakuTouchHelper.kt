/*
 * Turns raw touch events on a danmaku view into danmaku click, long-click and plain view-click
 * callbacks. Events enter through handleTouchEvent and go into a GestureDetector, whose listener
 * hit-tests the currently visible danmakus around the touch point. onDown and onLongPress copy the
 * view's xOff and yOff into this helper, and findHitDanmakus uses them as the half-size of the
 * touch box. As a result, the offsets from the latest down event apply to the tap that follows it.
 * Instances are made only through the TouchHelperFactory companion.
 */
package com.jaltelio.component.danmaku.widget

import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.jaltelio.component.danmaku.controller.DanmakuController
import com.jaltelio.component.danmaku.mode.BaseDanmaku
import com.jaltelio.component.danmaku.mode.IDanmakus
import com.jaltelio.component.danmaku.mode.android.AndroidDanmakuList
import com.tencent.matrix.trace.core.AppMethodBeat

class DanmakuTouchHelper private constructor(private val danmakuView: DanmakuController?) {
    private var xOffset = 0f
    private var yOffset = 0f
    private val hitRect = RectF()
    /**
     * onDown returns true only when a click listener exists. With nobody listening,
     * handleTouchEvent reports the down event as unhandled.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(event: MotionEvent): Boolean {
            AppMethodBeat.i(69552)
            if (danmakuView?.onDanmakuClickListener != null) {
                xOffset = danmakuView.xOff
                yOffset = danmakuView.yOff
                AppMethodBeat.o(69552)
                return true
            }
            AppMethodBeat.o(69552)
            return false
        }

        override fun onLongPress(event: MotionEvent) {
            AppMethodBeat.i(69563)
            if (danmakuView?.onDanmakuClickListener != null) {
                xOffset = danmakuView.xOff
                yOffset = danmakuView.yOff
                val hitDanmakus = findHitDanmakus(event.x, event.y)
                if (!hitDanmakus.isEmpty) {
                    notifyDanmakuClick(hitDanmakus, true)
                }
            }
            AppMethodBeat.o(69563)
        }

        // A tap on danmakus goes to onDanmakuClick. If nothing is hit, or that call returns false,
        // the tap falls back to onViewClick, and whichever result ran last is returned.
        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            AppMethodBeat.i(69557)
            val hitDanmakus = findHitDanmakus(event.x, event.y)
            var result = if (hitDanmakus.isEmpty) false else notifyDanmakuClick(hitDanmakus, false)
            if (!result) {
                result = notifyViewClick()
            }
            AppMethodBeat.o(69557)
            return result
        }
    }
    /**
     * The controller is cast to View to get a Context for the detector, so the controller passed
     * to create must also be a View.
     */
    private val gestureDetector: GestureDetector = GestureDetector((danmakuView as View).context,
            gestureListener)

    fun handleTouchEvent(event: MotionEvent): Boolean {
        AppMethodBeat.i(69603)
        val result = gestureDetector.onTouchEvent(event)
        AppMethodBeat.o(69603)
        return result
    }

    /**
     * isLong chooses between onDanmakuLongClick and onDanmakuClick. With no listener set, the
     * result is false.
     */
    private fun notifyDanmakuClick(danmakus: IDanmakus, isLong: Boolean): Boolean {
        AppMethodBeat.i(69605)
        val clickListener: DanmakuController.OnDanmakuClickListener? = danmakuView?.onDanmakuClickListener
        val result = if (clickListener == null) {
            false
        } else {
            if (isLong) clickListener.onDanmakuLongClick(
                    danmakus) else clickListener.onDanmakuClick(
                    danmakus)
        }
        AppMethodBeat.o(69605)
        return result
    }

    private fun notifyViewClick(): Boolean {
        AppMethodBeat.i(69609)
        val clickListener: DanmakuController.OnDanmakuClickListener? = danmakuView?.onDanmakuClickListener
        val result = clickListener?.onViewClick(danmakuView) ?: false
        AppMethodBeat.o(69609)
        return result
    }

    /**
     * Collects into a new list every visible danmaku whose bounds overlap the box from (x -
     * xOffset, y - yOffset) to (x + xOffset, y + yOffset). For example, with offsets of 10 and a
     * tap at (120, 60), the box (110, 50)-(130, 70) overlaps a danmaku at (100, 50)-(300, 80), so
     * that danmaku counts as hit.
     */
    private fun findHitDanmakus(x: Float, y: Float): IDanmakus {
        AppMethodBeat.i(69615)
        val hitDanmakus = AndroidDanmakuList()
        hitRect.setEmpty()
        // A null or empty visible set gives an empty list, which the gesture callbacks treat as no
        // hit.
        val visibles = danmakuView!!.currentVisibleDanmakus
        if (visibles != null && !visibles.isEmpty) {
            visibles.forEachDanmaku(
                    object : IDanmakus.DefaultConsumer<BaseDanmaku>() {
                        override fun accept(danmaku: BaseDanmaku?): Int {
                            AppMethodBeat.i(69579)
                            if (danmaku != null) {
                                // hitRect is reset from each danmaku's bounds because intersect
                                // shrinks it to the overlap whenever it returns true.
                                hitRect[danmaku.getLeft(), danmaku.getTop(), danmaku.getRight()] = danmaku.getBottom()
                                if (hitRect.intersect(x - xOffset, y - yOffset, x + xOffset,
                                                y + yOffset)) {
                                    hitDanmakus.addItem(danmaku)
                                }
                            }
                            AppMethodBeat.o(69579)
                            return 0
                        }
                    })
        }
        AppMethodBeat.o(69615)
        return hitDanmakus
    }

    companion object TouchHelperFactory {
        @Synchronized
        fun create(danmakuView: DanmakuController): DanmakuTouchHelper {
            AppMethodBeat.i(69536)
            val danmakuTouchHelper =
                DanmakuTouchHelper(danmakuView)
            AppMethodBeat.o(69536)
            return danmakuTouchHelper
        }
    }
}
