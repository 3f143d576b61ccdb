/*
 * Renders a marketing-cover bookstore card: it sets the title, shows a "more" link only when the
 * card has an action URL, and hands the first book of the card's book list to singleBookWidget.
 * render reads the inherited cardItem, siteId and cardPosition, so these must describe the current
 * card before it runs.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.view.View
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.util.getBaseActivity
import kotlinx.android.synthetic.main.item_bookstore_palette.*

/**
 * 营销封面图
 */
class BookStorePaletteViewHolder(override val containerView: View) :
    BookStoreCardViewHolder(containerView) {

    override fun render() {
        tvSmallTitle.text = cardItem.title ?: ""
        // A null or empty URL hides the more link, so no click handler is attached for such cards.
        if (cardItem.actionUrl.isNullOrEmpty()) {
            smallMoreLayout.visibility = View.GONE
        } else {
            smallMoreLayout.visibility = View.VISIBLE
            tvSmallMore.text = cardItem.actionText ?: ""
            smallMoreLayout.setOnClickListener {

                // The click is tracked before navigation. Spdid 7 separates this card's clicks
                // from the single-book card, which sends 8.
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder().setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setCol(cardItem.colName)
                        .setBtn("moreLayout")
                        .setSpdid("7")
                        .setEx3(cardPosition.toString())
                        .buildClick()
                )

                // If getBaseActivity yields null, the click only records tracking and opens
                // nothing.
                containerView.context.getBaseActivity()?.openInternalUrl(cardItem.actionUrl)

            }
        }

        // Only the first book is shown. With null list data or no items, the widget is not
        // updated.
        cardItem.bookListData?.let {
            if (!it.items.isNullOrEmpty()) {
                singleBookWidget.cardPosition = cardPosition
                singleBookWidget.siteId = siteId
                singleBookWidget.colName = cardItem.colName
                singleBookWidget.strategyIds = cardItem.strategyIds
                singleBookWidget.bookItem = it.items[0]
                singleBookWidget.render()
            }
        }
    }
}
