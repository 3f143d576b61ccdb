/*
 * Reacts to a pick in the right-combination dialog by rebuilding the bottom bar's right icons,
 * relabelling its tile and closing the dialog.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.view.View
import com.qd.ui.component.widget.dialog.OptionListDialog
import com.qd.ui.component.widget.title.QDUITitleTileView
import com.jaltelio.QDReader.ids.ViewIds

internal class RightOptionClickListener(private val dialog: OptionListDialog,
                                       private val activity: QDUIComponentBottomEditActivity) : OptionListDialog.OnItemClickListener  {
    override fun onItemClick(view: View, position: Int) {
        // The position is the icon count: 0 only clears, while 1 to 3 add icons.
        activity.initRightIcon(position)
        activity.findViewById<QDUITitleTileView>(ViewIds.rightCombination).setRightDesc(activity.mRightOptions[position])
        dialog.dismiss()
    }
}
