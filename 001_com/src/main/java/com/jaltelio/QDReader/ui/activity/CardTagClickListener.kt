/*
 * Follows the same flow as the fixed card listener: logged-in taps open the card's action URL and
 * record a click, and logged-out taps start login. Here the page name comes from the activity's
 * tag.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.CardItem
import com.tencent.matrix.trace.core.AppMethodBeat

// 点击卡片时触发
internal class CardTagClickListener(
        private val item: CardItem,
        private val activity: QDRoleDetailActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(36262)
        if (activity.isLogin()) {
            // A null or empty URL skips both the navigation and the click event.
            if (!item.cardActionUrl.isNullOrEmpty()) {
                activity.openInternalUrl(item.cardActionUrl)
                //埋点
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn(activity.tag)
                        .setPdt("18")
                        .setPdid(activity.mRoleId.toString())
                        .setDid(if (item.cardType == 1) {
                            activity.mRoleId.toString()
                        } else {
                            // For any card type other than 1, the tracked id is the topic id and
                            // the type is "45"; type 1 uses the role id and "18".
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
        // Recorded on each tap regardless of login.
        AppClickTracker.trackView(v)
        AppMethodBeat.o(36262)
    }
}
