/*
 * Copies a rank card's action, tracking context and tag into rankWidget, and re-renders the widget
 * only when the rank items change. A tag id given through setTagId is used as a fallback when the
 * card has none.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.view.View
import kotlinx.android.synthetic.main.item_bookstore_rank.*

/**
 * 榜单Holder
 */
class BookStoreRankViewHolder(override val containerView: View) : BookStoreCardViewHolder(containerView) {
    // Fallback tag, used only when cardItem.tagId is 0.
    private var tagId: Long? = null
    override fun render() {
        val cardItem = cardItem
        rankWidget.actionText = cardItem.actionText ?: ""
        rankWidget.actionUrl = cardItem.actionUrl ?: ""
        rankWidget.colName = cardItem.colName
        rankWidget.siteId = siteId
        rankWidget.strategyIds = cardItem.strategyIds
        rankWidget.cardPosition = cardPosition

        // A card tagId of 0 counts as unset. For example, a card tag of 0 with a fallback of 5
        // gives 5, while a card tag of 3 gives 3 whatever the fallback is.
        rankWidget.tagId = if (cardItem.tagId != 0L) {
            cardItem.tagId
        } else {
            tagId
        }

        cardItem.rankData?.let {
            // The != check uses equals, so an equal items list skips rendering even though the
            // fields above were updated. Null rankData also skips rendering.
            if (rankWidget.rankItem != it.items) {
                rankWidget.rankItem = it.items
                rankWidget.render()
            }
        }
    }

    fun setTagId(tagId: Long?) {
        this.tagId = tagId
    }
}
