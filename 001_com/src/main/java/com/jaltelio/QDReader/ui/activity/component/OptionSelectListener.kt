/*
 * Handles a pick in an option dialog by writing the chosen value into the detail activity's packed
 * selection. On a click it shows the chosen label on the tile, stores the value, refreshes the
 * preview with updateForSelected and then dismisses the dialog.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.view.View
import com.qd.ui.component.widget.dialog.OptionListDialog
import com.qd.ui.component.widget.title.QDUITitleTileView

internal class OptionSelectListener(private val dialog: OptionListDialog,
                                   private val activity: QDUIComponentViewDetailActivity,
                                   private val title: String,
                                   private val position: Int,
                                   private val options: List<Pair<Int, String>>,
                                   private val tileView: QDUITitleTileView,
                                   private val mask: Int): OptionListDialog.OnItemClickListener {
    override fun onItemClick(v: View, position: Int) {
        tileView.setRightDesc(options[position].second)
        // Clearing this setting's nibble first stops an earlier choice from mixing with the new
        // one; e.g. mask 0x00F0 turns 0x0121 into 0x0101, then OR 0x0010 gives 0x0111.
        activity.retBySelected = activity.retBySelected and mask.inv()
        activity.retBySelected = activity.retBySelected or options[position].first
        activity.updateForSelected()
        dialog.dismiss()
    }

}
