/*
 * Smoothly scrolls a RecyclerView to an adapter position. It uses a LinearSmoothScroller subclass
 * that snaps the target to the list's start edge on both axes.
 */
package com.jaltelio.QDReader.util

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 平滑滚动到指定位置，目标项与列表起始端对齐
 */
class RecyclerViewScroller {
    fun smoothScrollToPosition(mRecyclerView: RecyclerView, position: Int) {
        AppMethodBeat.i(27059)
        val linearSmoothScroller = UnsnappedSmoothScroller(mRecyclerView.context)
        linearSmoothScroller.targetPosition = position
        // If no layout manager is attached, the safe call skips the scroll and nothing happens.
        mRecyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
        AppMethodBeat.o(27059)
    }

    /**
     * LinearSmoothScroller's default snap depends on scroll direction. Returning SNAP_TO_START
     * always aligns the target's top or left edge with the list's start.
     */
    class UnsnappedSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
