/*
 * Handles a tap on a role detail card. A logged-in user is sent to the card's action URL and a
 * click event is tracked, while a logged-out user is sent to login instead.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.CardItem
import com.tencent.matrix.trace.core.AppMethodBeat

// 点击卡片时触发
internal class CardFixedClickListener(
        private val item: CardItem,
        private val activity: QDRoleDetailActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(35557)
        // With no action URL, a logged-in tap does nothing except the view tracking below.
        if (activity.isLogin()) {
            if (!item.cardActionUrl.isNullOrEmpty()) {
                activity.openInternalUrl(item.cardActionUrl)
                //埋点
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("QDRoleDetailActivity")
                        .setPdt("18")
                        .setPdid(activity.mRoleId.toString())
                        .setDid(if (item.cardType == 1) {
                            // Card type 1 reports the role id with type "18"; any other type
                            // reports the card's topic id with "45".
                            activity.mRoleId.toString()
                        } else {
                            item.topicId.toString()
                        })
                        .setCol("role_detail_card")
                        .setDt(if (item.cardType == 1) {
                            "18"
                        } else {
                            "45"
                        })
                        .setBtn("rootView")
                        .buildClick()
                )
            }
        } else {
            activity.login()
        }
        // Runs on every tap, whether or not the user was logged in.
        AppClickTracker.trackView(v)
        AppMethodBeat.o(35557)
    }
}
