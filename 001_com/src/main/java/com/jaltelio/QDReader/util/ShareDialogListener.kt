/*
 * Handles a tap on a share item in the card share dialog. For share types 28 and 33, it calls
 * CardShareUtil.bindShareView with the tapped position and records a click. For type 29, it calls
 * bindShareMoreView instead. In every case, it then closes the dialog.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.ShareMoreItem
import com.jaltelio.QDReader.repository.entity.role.TopicCardShareBean
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.tencent.matrix.trace.core.AppMethodBeat

internal class ShareDialogListener(private val dialog: ShareDialogBuilder, private val outer: ShareInfoConsumer, private val list: List<ShareMoreItem>, private val topicCardShareBean: TopicCardShareBean) : QDShareMoreView.ShareItemClickListener {
    override fun onShareItemClick(item: ShareItem, pos: Int) {
        AppMethodBeat.i(27457)

        when (outer.shareType) {
            28, 33 -> {
                CardShareUtil.bindShareView(topicCardShareBean, pos, outer.cardType, outer.shareType)
                val did: String
                // Positions 1 to 3 become did "1" to "3". Any other position, for example 0 or 4,
                // falls back to "2".
                when (pos) {
                    1 -> {
                        did = "1"
                    }
                    2 -> {
                        did = "2"
                    }
                    3 -> {
                        did = "3"
                    }
                    else -> {
                        did = "2"
                    }

                }
                // spdid is "32" for share type 33 and "33" for type 28.
                AutoTracker.track(AutoTrackerItem.Builder().setPn("CardShare").setBtn("layoutRoot").setDt("14").setDt("11").setSpdid(if (outer.shareType == 33) "32" else "33").setDid(did).buildClick())

            }

            29 -> {

                CardShareUtil.bindShareMoreView(topicCardShareBean, pos, outer.cardType, outer.shareType)
            }

        }

        // This is reached for any share type, including ones that neither branch handles, so the
        // dialog always closes.
        dialog.dismiss()

        AppMethodBeat.o(27457)

    }

}
