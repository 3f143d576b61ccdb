/*
 * Renders the preference-switch card, showing its title and action text. Tapping the setting
 * button opens the action URL for logged-in users or starts login otherwise, then tracks the
 * click. Every render also reports a column exposure for the card.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.view.View
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.item_bookstore_prefer.*

/**
 * 切换偏好
 */
class BookStorePreferViewHolder(override val containerView: View) : BookStoreCardViewHolder(containerView) {

    override fun render() {
        tvContent.text = cardItem.title

        tvSetting.text = cardItem.actionText

        tvSetting.setOnClickListener {
            // Taps from a context that is not a BaseActivity do nothing, not even tracking.
            if (containerView.context is BaseActivity) {
                val activity = containerView.context as BaseActivity
                // Logged-out users are sent to login instead of the URL. The click is tracked in
                // both cases.
                if (activity.isLogin) {
                    activity.openInternalUrl(cardItem.actionUrl)
                } else {
                    activity.login()
                }

                AutoTracker.trackClick(
                    AutoTrackerItem.Builder().setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setCol(cardItem.colName)
                        .setBtn("btnPrefer")
                        .buildClick()
                )
            }
        }
        // Exposure is tracked on each render call, so a card that is rendered again is reported
        // again.
        AutoTracker.trackCol(
            AutoTrackerItem.Builder().setPn("BookStoreRebornFragment")
                .setPdt("8")
                .setPdid(siteId.toString())
                .setCol(cardItem.colName)
                .buildCol()
        )
    }
}
