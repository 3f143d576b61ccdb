/*
 * A row controller where every row has the same span count and height mode.
 */
package com.qd.ui.component.widget

class SingleRowLayoutController(
    private val spanCount: Int,
    private val heightMode: HeightMode,
    override val horizontalGap: Int,
    override val verticalGap: Int
) : RowSpecialLayoutController(
    intArrayOf(spanCount),
    arrayOf(heightMode),
    horizontalGap,
    verticalGap
) {
    /**
     * Returns the constructor values for any row index, bypassing the modulo lookups.
     */
    override fun getHeightMode(rowIndex: Int): HeightMode {
        return heightMode
    }

    override fun getSpanCount(rowIndex: Int): Int {
        return spanCount
    }
}
