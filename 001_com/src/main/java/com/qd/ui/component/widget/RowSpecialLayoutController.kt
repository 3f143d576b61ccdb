/*
 * Places children in rows in child order, left to right. Each row's column count and height mode
 * come from arrays cycled by row index. Measuring splits the inner width evenly across a row's
 * columns and gives each child that exact width and a height spec from the row's mode. It then
 * sums the tallest child of each row, the gaps and the padding. The total is resolved against the
 * parent's height spec, which may add the too-small state bit, and handed to onSizeMeasured.
 * Layout reuses those measured sizes, so both passes must see the same span counts.
 */
package com.qd.ui.component.widget

import android.view.View
import android.view.View.MeasureSpec
import kotlin.math.max

open class RowSpecialLayoutController(
    private val rowSpans: IntArray,
    private val heightModes: Array<HeightMode>,
    open val horizontalGap: Int,
    open val verticalGap: Int,
) : LayoutController() {
    override val layoutFunction: LayoutFunction
        get() = { _, _, _, _, _ ->
            val container = this
            var paddingLeft = container.paddingLeft
            var paddingTop = container.paddingTop
            var rowIndex = -1
            var index = 0
            while (index < container.childCount) {
                rowIndex++
                val rowSpan = getSpanCount(rowIndex)
                var maxHeight = 0
                for (j in 0 until rowSpan) {
                    // A short last row stops early and leaves its remaining columns empty.
                    if (index < container.childCount) {
                        val child = container.getChildAt(index)
                        child.layout(
                            paddingLeft,
                            paddingTop,
                            paddingLeft + child.measuredWidth,
                            paddingTop + child.measuredHeight
                        )
                        // The row advances by its tallest child; shorter children stay at the
                        // row's top edge.
                        maxHeight = max(maxHeight, child.measuredHeight)
                        paddingLeft += child.measuredWidth + horizontalGap
                        index++
                    }
                }
                paddingLeft = container.paddingLeft
                paddingTop += maxHeight + verticalGap
            }
        }

    override val measureFunction: MeasureFunction
        get() = { widthMeasureSpec, heightMeasureSpec ->
            val container = this
            var rowIndex = -1
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            var totalHeight = 0
            var index = 0
            while (index < container.childCount) {
                rowIndex++
                val rowSpan = getSpanCount(rowIndex)
                // Example: width 1000, padding 20 on each side, span 3 and gap 10 give (1000 - 40
                // - 20) / 3 = 313. Integer division drops the remainder.
                val itemWidth =
                    (widthSize - container.paddingLeft - container.paddingRight - (rowSpan - 1) * horizontalGap) / rowSpan
                val itemSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY)
                var rowHeight = 0
                // Square rows reuse the width spec, so each cell is itemWidth tall. Wrap rows let
                // children choose up to the container's height size.
                val heightSpec = when (val mode = getHeightMode(rowIndex)) {
                    is SquareHeightMode -> itemSpec
                    is FixedHeightMode -> MeasureSpec.makeMeasureSpec(
                        mode.height,
                        MeasureSpec.EXACTLY
                    )

                    is WrapHeightMode -> MeasureSpec.makeMeasureSpec(
                        heightSize,
                        MeasureSpec.AT_MOST
                    )
                }
                for (j in 0 until rowSpan) {
                    if (index < container.childCount) {
                        val child = container.getChildAt(index)
                        child.measure(itemSpec, heightSpec)
                        rowHeight = max(rowHeight, child.measuredHeight)
                        index++
                    }
                }
                // After the loop, rowIndex is the row count minus one, so N rows get N-1 vertical
                // gaps. With no children, max keeps the gap count at zero.
                totalHeight += rowHeight
            }
            totalHeight += (max(rowIndex, 0)) * verticalGap + container.paddingTop + container.paddingBottom
            onSizeMeasured(
                widthSize,
                View.resolveSizeAndState(
                    totalHeight,
                    heightMeasureSpec,
                    0
                )
            )
        }

    open fun getHeightMode(rowIndex: Int): HeightMode {
        // The index wraps: with two entries, rows 0, 1 and 2 use entries 0, 1 and 0. An empty
        // array throws ArithmeticException.
        return heightModes[rowIndex % heightModes.size]
    }

    open fun getSpanCount(rowIndex: Int): Int {
        return rowSpans[rowIndex % rowSpans.size]
    }
}
