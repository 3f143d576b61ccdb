package com.jaltelio.QDReader.ui.fragment

import android.view.View
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.layout.smartrefresh.api.RefreshHeader
import com.layout.smartrefresh.listener.SimpleMultiPurposeListener

/**
 * The month list's pull listener. The list's own refresh runs through QDSuperRefreshLayout's
 * refresh listener, so this one only follows the pull: with the header not pushing the content
 * down, pulling stretches the fans header card (the list's first row) by two thirds of the drag,
 * the way the invest screens stretch their app bar, and the card gets its height back when the
 * header returns.
 */
class MonthListRefreshListener(
    private val refreshLayout: QDSuperRefreshLayout,
    private val refreshHeader: QDRefreshHeader,
    private val fragment: MonthListFragment
) : SimpleMultiPurposeListener() {

    /**
     * The first row being stretched, its measured height before the pull and the height its
     * layout params asked for (often wrap_content), which it gets back.
     */
    private var stretchedRow: View? = null
    private var originalHeight = -1
    private var originalParamHeight = 0

    override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
        if (header !== refreshHeader || !fragment.isAdded) {
            return
        }
        val recyclerView = refreshLayout.qdRecycleView ?: return
        val row = recyclerView.layoutManager?.findViewByPosition(0)
        if (row !== stretchedRow) {
            restore()
            if (row == null || row.height <= 0) {
                return
            }
            stretchedRow = row
            originalHeight = row.height
            originalParamHeight = row.layoutParams.height
        }
        val target = stretchedRow ?: return
        if (offset <= 0) {
            restore()
            return
        }
        target.layoutParams.height = (originalHeight + offset / 1.5f).toInt()
        target.requestLayout()
    }

    private fun restore() {
        stretchedRow?.let {
            it.layoutParams.height = originalParamHeight
            it.requestLayout()
        }
        stretchedRow = null
        originalHeight = -1
    }
}
