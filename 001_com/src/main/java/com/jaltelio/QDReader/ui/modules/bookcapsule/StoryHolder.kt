/*
 * Renders a story-list card. The title view is shown with the item's title, or hidden when there
 * is none. The story list goes to a BookCapsuleStoryWidget.
 */
package com.jaltelio.QDReader.ui.modules.bookcapsule

import android.view.View
import android.widget.TextView
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreCardViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

class StoryHolder(override val containerView: View) : BookStoreCardViewHolder(containerView) {

    override fun render() {
        AppMethodBeat.i(39522)
        if(cardItem.title.isNullOrEmpty().not()) {
            containerView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tvTitle).text = cardItem.title
        } else {
            containerView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.GONE
        }

        // Card position, column name, strategy ids and site id are all set before setItems and
        // render, so the widget has this card's context when it draws. With no story list, the
        // widget is not updated.
        cardItem.topicStoryList?.let {
            containerView.findViewById<BookCapsuleStoryWidget>(ViewIds.widgetStory).cardPosition = cardPosition
            containerView.findViewById<BookCapsuleStoryWidget>(ViewIds.widgetStory).colName = cardItem.colName
            containerView.findViewById<BookCapsuleStoryWidget>(ViewIds.widgetStory).strategyIds = cardItem.strategyIds
            containerView.findViewById<BookCapsuleStoryWidget>(ViewIds.widgetStory).siteId = siteId
            containerView.findViewById<BookCapsuleStoryWidget>(ViewIds.widgetStory).setItems(it.items)
            containerView.findViewById<BookCapsuleStoryWidget>(ViewIds.widgetStory).render()
        }
        AppMethodBeat.o(39522)
    }

}
