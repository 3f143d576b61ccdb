/*
 * Supplies a column cell view with the same cell data at every position, repeated value times.
 */
package com.jaltelio.QDReader.ui.activity.component

import com.qd.ui.component.widget.QDUIColumnCellView

class ColumnCellProvider(private val cellData: QDUIColumnCellView.CellData,
                         private val value:Int) : QDUIColumnCellView.CellProvider() {
    override fun getCell(position: Int) = cellData

    override fun getCount() = value
}
