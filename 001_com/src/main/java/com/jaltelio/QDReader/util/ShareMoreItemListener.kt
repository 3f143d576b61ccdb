/*
 * Handles taps on the extra items of the share dialog, which are chosen by item type rather than
 * by position. For share types 28 and 33, item type 10 calls bindShareView with position 10 and
 * type 9 calls it with -1. Each of these records a click whose did equals the type. Share type 29
 * always calls bindShareMoreView with -1, whichever item was tapped.
 */
package com.jaltelio.QDReader.util

import android.view.View

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.ShareMoreItem
import com.jaltelio.QDReader.repository.entity.role.TopicCardShareBean
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.tencent.matrix.trace.core.AppMethodBeat

internal class ShareMoreItemListener(private val dialog: ShareDialogBuilder, private val outer: ShareInfoConsumer, private val list: List<ShareMoreItem>, private val topicCardShareBean: TopicCardShareBean) : QDShareMoreView.ShareExtraItemClickListener {
    override fun onExtraItemClick(itemView: View, item: ShareMoreItem, pos: Int) {
        AppMethodBeat.i(27426)
        when (outer.shareType) {
            28, 33 -> {

                // Item types other than 9 and 10 do nothing here, but the dialog is still
                // dismissed below.
                when (item.type) {

                    10 -> {

                        CardShareUtil.bindShareView(topicCardShareBean, 10, outer.cardType, outer.shareType)

                        // spdid follows the same rule as in ShareDialogListener: "32" for share
                        // type 33, otherwise "33".
                        AutoTracker.track(AutoTrackerItem.Builder().setPn("CardShare").setBtn("layoutRoot").setDt("14").setDt("11").setSpdid(if (outer.shareType == 33) "32" else "33").setDid("10").buildClick())

                    }

                    9 -> {

                        CardShareUtil.bindShareView(topicCardShareBean, -1, outer.cardType, outer.shareType)

                        AutoTracker.track(AutoTrackerItem.Builder().setPn("CardShare").setBtn("layoutRoot").setDt("14").setDt("11").setSpdid(if (outer.shareType == 33) "32" else "33").setDid("9").buildClick())

                    }

                }
            }

            29 -> {

                CardShareUtil.bindShareMoreView(topicCardShareBean, -1, outer.cardType, outer.shareType)

            }

        }

        // Dismissal happens for every share type and item type, even when no share view was built.
        dialog.dismiss()

        AppMethodBeat.o(27426)

    }

}
