/*
 * Reacts to a pick in the left-combination dialog by rebuilding the bottom bar's left icons,
 * relabelling its tile and closing the dialog.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.view.View
import com.qd.ui.component.widget.dialog.OptionListDialog
import com.qd.ui.component.widget.title.QDUITitleTileView
import com.jaltelio.QDReader.ids.ViewIds

internal class LeftOptionClickListener(private val dialog: OptionListDialog,
                                      private val activity: QDUIComponentBottomEditActivity): OptionListDialog.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // The position is used as the icon count: 0 only clears, while 1 and 2 add icons.
        activity.initLeftIcon(position)
        activity.findViewById<QDUITitleTileView>(ViewIds.leftCombination).setRightDesc(activity.mLeftOptions[position])
        dialog.dismiss()
    }
}
