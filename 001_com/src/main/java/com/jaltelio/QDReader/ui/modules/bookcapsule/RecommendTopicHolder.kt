/*
 * Renders a recommended-topics card. It dims the background image under follow-system skin and
 * sets the title when one is present. It then passes the topic items, column name and action URL
 * to a BookCapsuleRecommendTopicWidget before telling the widget to render. With no recommendation
 * data, the widget is not touched.
 */
package com.jaltelio.QDReader.ui.modules.bookcapsule

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.skin.SkinManager3
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreCardViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

class RecommendTopicHolder(override val containerView: View) : BookStoreCardViewHolder(containerView) {

    override fun render() {
        AppMethodBeat.i(39478)

        containerView.findViewById<ImageView>(ViewIds.ivBg).alpha = if (SkinManager3.isFollowSystemSkin()) 0.4f else 1.0f

        // A null or empty title skips this step, so the view keeps whatever text it already holds.
        if (cardItem.title.isNullOrEmpty().not()) {
            containerView.findViewById<TextView>(ViewIds.tvTitle).text = cardItem.title
        }

        cardItem.topicRecommendData?.let {
            containerView.findViewById<BookCapsuleRecommendTopicWidget>(ViewIds.widgetRecommend).setItems(it.items)
            containerView.findViewById<BookCapsuleRecommendTopicWidget>(ViewIds.widgetRecommend).colName = cardItem.colName
            containerView.findViewById<BookCapsuleRecommendTopicWidget>(ViewIds.widgetRecommend).actionUrl = cardItem.actionUrl
            containerView.findViewById<BookCapsuleRecommendTopicWidget>(ViewIds.widgetRecommend).render()
        }
        AppMethodBeat.o(39478)
    }
}
