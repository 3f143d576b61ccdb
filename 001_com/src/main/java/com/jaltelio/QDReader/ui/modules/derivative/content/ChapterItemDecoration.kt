/*
 * Draws volume section headers in a RecyclerView of chapters. getItemOffsets reserves headerHeight
 * of space above each item whose volumeId is nonzero and differs from the item before it, and
 * onDraw paints a band with the volume name into that space. onDrawOver pins a header for the
 * first visible item's volume at the top of the list. All three look up chapterItems by layout
 * position, so the list must follow the adapter's order.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.ColorUtil
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.ChapterData
import com.yw.baseutil.dp

class ChapterItemDecoration(val context: Context, private val chapterList: List<ChapterData>) : RecyclerView.ItemDecoration() {
    /**
     * Created on first use and then shared by onDraw and onDrawOver, which both change its color
     * and textSize, so each header sets color again before painting.
     */
    private val paintHolder = lazy { Paint() }
    private val boundsHolder = lazy { Rect() }

    /**
     * This is the same list instance as chapterList; no copy is made.
     */
    private val chapterItems: List<ChapterData> = chapterList

    @ColorRes
    private var textColor = ColorUtil.getThemeColor(R.color.a28)

    private var backgroundColor = ColorUtil.getThemeColor(R.color.an)

    private var headerHeight = 36.dp

    private var textSize = 14.dp

    private var textPadding = 16.dp

    val paint: Paint
        get() = paintHolder.value

    val bounds: Rect
        get() = boundsHolder.value

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount

        for (i in 0 until childCount) {

            val child = parent.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            val position: Int = layoutParams.viewLayoutPosition
            // Positions past the end of chapterItems get no header.
            if (position < chapterItems.size) {
                val viewModel: ChapterData = chapterItems[position]
                val volumeId = viewModel.volumeId
                // The first item is compared with 0L, so it gets a header whenever its own
                // volumeId is nonzero.
                val previousVolumeId = if (position >= 1) chapterItems[position - 1].volumeId else 0L
                if (volumeId == 0L || volumeId == previousVolumeId) {
                    continue
                }
                paint.color = backgroundColor

                // The band fills the headerHeight gap that getItemOffsets left above the child,
                // ending just above its top margin.
                val top = child.top - layoutParams.topMargin - headerHeight
                val bottom = child.top - layoutParams.topMargin
                val begin = left
                val end = right

                c.drawRect(begin.toFloat(), top.toFloat(), end.toFloat(), bottom.toFloat(), paint)

                val volumeName = viewModel.volumeName

                // 绘制标题文字
                if (volumeName != null) {
                    paint.getTextBounds(volumeName, 0, volumeName.length, bounds)
                    paint.color = textColor
                    paint.textSize = textSize.toFloat()
                    // The baseline sits (headerHeight / 2 - textHeight / 2) above the child's top
                    // edge, using integer division. For example, with headerHeight 108px and text
                    // bounds 30px high, it sits 54 - 15 = 39px above the child.
                    c.drawText(volumeName, (child.paddingLeft + textPadding).toFloat(), (child.top - layoutParams.topMargin - (headerHeight / 2 - bounds.height() / 2)).toFloat(), paint)
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val layoutManager = parent.layoutManager
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return

        // 找到第一个可见的item进行绘制操作
        val i = linearLayoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition gives -1 when nothing is visible; an empty list also
        // returns here.
        if (i < 0 || i > chapterItems.size - 1) {
            return
        }
        val viewHolder = parent.findViewHolderForLayoutPosition(i)!!

        val view = viewHolder.itemView

        // previousVolumeId holds the first visible item's own volume, and volumeId holds the
        // volume of the item before it.
        val previousVolumeId = chapterItems[i].volumeId
        val volumeId = if (i >= 1) chapterItems[i - 1].volumeId else 0L

        parent.getDecoratedBoundsWithMargins(view, bounds)

        // Paired with restore at the end, so the translate below moves only this header.
        c.save()

        // If the first visible item starts a new volume and its bottom edge is above headerHeight,
        // the header is moved up by the difference. For example, with height 100, top -80 and
        // headerHeight 36, it moves by 20 - 36 = -16px.
        if (previousVolumeId != 0L && previousVolumeId != volumeId && view.top + view.height < headerHeight) {
            val rotateY = view.height + view.top - headerHeight
            c.translate(0f, rotateY.toFloat())
        }
        paint.color = backgroundColor

        val begin = parent.paddingLeft
        val top = parent.paddingTop
        val end = parent.right - parent.paddingRight
        // Unlike onDraw, this band is drawn even when the volumeId is 0.
        val bottom = parent.paddingTop + headerHeight

        c.drawRect(begin.toFloat(), top.toFloat(), end.toFloat(), bottom.toFloat(), paint)

        paint.color = textColor
        paint.textSize = textSize.toFloat()

        val volumeName = chapterItems[i].volumeName

        // 绘制标题文字
        if (volumeName != null) {
            paint.getTextBounds(volumeName, 0, volumeName.length, bounds)
            c.drawText(volumeName, (view.paddingLeft + textPadding).toFloat(), (parent.paddingTop + headerHeight - (headerHeight / 2 - bounds.height() / 2)).toFloat(), paint)
        }

        c.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val layoutParams = view.layoutParams as RecyclerView.LayoutParams

        val position: Int = layoutParams.viewLayoutPosition

        if (position < chapterItems.size) {
            val volumeId = chapterItems[position].volumeId
            val previousVolumeId = if (position >= 1) chapterItems[position - 1].volumeId else 0L
            if (volumeId != 0L && volumeId != previousVolumeId) {
                // Only the top offset is set, and this is the space that onDraw paints into.
                outRect.set(0, headerHeight, 0, 0)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }
    }
}
