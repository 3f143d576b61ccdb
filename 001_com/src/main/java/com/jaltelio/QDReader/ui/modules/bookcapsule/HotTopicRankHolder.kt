/*
 * Renders a hot-topic ranking card in three independent steps: a "more" entry driven by the item's
 * actionUrl, skin-dependent dimming of two images, and handing the ranking items to a
 * BookCapsuleHotTopicWidget. The more entry is shown only when actionUrl is non-empty. A tap on it
 * opens that URL in the app and reports the tap together with the card's column name. The widget
 * gets its column name and items before its own render is called. It is left alone when the item
 * has no ranking data.
 */
package com.jaltelio.QDReader.ui.modules.bookcapsule

import android.view.View
import android.widget.TextView
import app.skin.SkinManager3
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreCardViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

class HotTopicRankHolder(override val containerView: View) : BookStoreCardViewHolder(containerView) {

    override fun render() {
        AppMethodBeat.i(39524)
        if(!cardItem.actionUrl.isNullOrEmpty()) {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tvMore).text = cardItem.actionText
            // The listener reads cardItem when the tap happens rather than when it is set. The URL
            // opened and the column name tracked therefore come from whatever item the holder
            // holds at that moment.
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).setOnClickListener { view ->
                AppMethodBeat.i(39506)
                (containerView.context as BaseActivity).openInternalUrl(cardItem.actionUrl)
                AutoTracker.track(AutoTrackerItem.Builder().setPn("QDBookCapsuleFragment").setCol(cardItem.colName).setBtn("moreLayout").buildClick())
                AppClickTracker.trackView(view)
                AppMethodBeat.o(39506)
            }
        } else {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.GONE
        }

        // Under follow-system skin, both images drop to 40% opacity. Otherwise they are set back
        // to full opacity, so each render resets them for the current skin mode.
        containerView.findViewById<QDUIRoundImageView>(ViewIds.ivBackground).alpha = if (SkinManager3.isFollowSystemSkin()) 0.4f else 1.0f
        containerView.findViewById<QDUIRoundImageView>(ViewIds.ivHot).alpha = if (SkinManager3.isFollowSystemSkin()) 0.4f else 1.0f

        cardItem.topicRankData?.let {
            containerView.findViewById<BookCapsuleHotTopicWidget>(ViewIds.widgetHotTopic).colName = cardItem.colName
            containerView.findViewById<BookCapsuleHotTopicWidget>(ViewIds.widgetHotTopic).setItems(it.items)
            containerView.findViewById<BookCapsuleHotTopicWidget>(ViewIds.widgetHotTopic).render()

        }
        AppMethodBeat.o(39524)
    }
}
