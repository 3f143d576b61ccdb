package com.jaltelio.QDReader.ui.widget.layoutmanager

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays its items out left to right as chips and starts a new row when the next one does not fit
 * the width. Rows scroll vertically when they are taller than the list.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    private var scrollOffset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            scrollOffset = 0
            contentHeight = 0
            return
        }
        val left = paddingLeft
        val right = width - paddingRight
        var x = left
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val v = recycler.getViewForPosition(i)
            addView(v)
            measureChildWithMargins(v, 0, 0)
            val lp = v.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin
            // A chip that would cross the right edge opens the next row, unless it is the row's first.
            if (x + w > right && x > left) {
                x = left
                y += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(v, x, y - scrollOffset, x + w, y + h - scrollOffset)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
        contentHeight = y + rowHeight + paddingBottom
        val clamped = scrollOffset.coerceIn(0, maxOf(0, contentHeight - height))
        offsetChildrenVertical(scrollOffset - clamped)
        scrollOffset = clamped
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val maxOffset = maxOf(0, contentHeight - height)
        val consumed = (scrollOffset + dy).coerceIn(0, maxOffset) - scrollOffset
        if (consumed != 0) {
            scrollOffset += consumed
            offsetChildrenVertical(-consumed)
        }
        return consumed
    }
}
