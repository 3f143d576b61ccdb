/*
 * Binds a hot-sale bookstore card: a title painted with a horizontal colour gradient, an optional
 * "more" link, and a BookStoreHotSaleWidget looked up in the item view. That widget receives the
 * card's tracking fields and book list. render() reads the holder's cardItem, siteId and
 * cardPosition on every call and caches nothing in the holder.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreHotSaleWidget
import com.jaltelio.QDReader.util.getBaseActivity

import app.skin.SkinManager3

class BookStoreHotSaleHolder(override val containerView: View) :
    BookStoreCardViewHolder(containerView) {
    override fun render() {
        // A null or empty title hides the TextView, but its previous text is left in place.
        if (cardItem.title.isNullOrEmpty()) {
            itemView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvTitle).text = cardItem.title
        }
        // The colour set depends on isFollowSystemSkin. Both sets share the same third colour and
        // differ only in the first two, which use one colour at full and then 72% alpha.
        val colors = if (SkinManager3.isFollowSystemSkin()) {
            intArrayOf(ColorHelper.withAlphaFraction(Color.parseColor("#FFFFFF"), 1f),
                ColorHelper.withAlphaFraction(Color.parseColor("#FFFFFF"), 0.72f),
                ColorHelper.withAlphaFraction(Color.parseColor("#FB686E"), 1f))
        } else {
            intArrayOf(ColorHelper.withAlphaFraction(Color.parseColor("#191919"), 1f),
                ColorHelper.withAlphaFraction(Color.parseColor("#191919"), 0.72f),
                ColorHelper.withAlphaFraction(Color.parseColor("#FB686E"), 1f))
        }
        // Colour stops: the first colour starts at 0, the second is reached at 70% of the width
        // and the third at the end.
        val position = floatArrayOf(0f, 0.7f, 1f)
        // Horizontal gradient spanning the estimated width of the title text
        val linearGradient = LinearGradient(0f, 0f,
            itemView.findViewById<TextView>(ViewIds.tvTitle)
                .paint
                .textSize * itemView.findViewById<TextView>(ViewIds.tvTitle).text.length,
            0f,
            colors,
            position,
            Shader.TileMode.CLAMP)
        // The width estimate is textSize times character count; for example, 48px and 4 characters
        // give 192px. CLAMP keeps the last colour beyond that point. Setting the shader on the
        // paint and then invalidating makes the next draw use it.
        itemView.findViewById<TextView>(ViewIds.tvTitle).paint.shader = linearGradient
        itemView.findViewById<TextView>(ViewIds.tvTitle).invalidate()
        // Handles the more link the same way as BookStoreEditorRecommendHolder but with a
        // different spdid. The click also reads the holder's fields at click time.
        if (cardItem.actionUrl?.isNotEmpty() == true) {
            itemView.findViewById<LinearLayout>(ViewIds.moreLayout).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvMore).text = cardItem.actionText ?: ""
            itemView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).setOnClickListener {
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn("BookStoreRebornFragment")
                    .setPdt("8")
                    .setPdid(siteId.toString() + "").setCol(cardItem.colName).setBtn("moreLayout")
                    .setSpdid("1").setEx3(cardPosition.toString() + "")
                    .buildClick())
                itemView.context.getBaseActivity()
                    ?.openInternalUrl(cardItem.actionUrl)
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.moreLayout).visibility = View.GONE
        }

        val bookListData = cardItem.bookListData
        // Without bookListData, the widget keeps whatever it showed from the previous bind.
        // Otherwise the tracking fields are set before setItems and render, so the widget already
        // has them when it draws.
        if (bookListData != null) {
            itemView.findViewById<BookStoreHotSaleWidget>(ViewIds.hotSaleWidget).cardPosition =
                cardPosition
            itemView.findViewById<BookStoreHotSaleWidget>(ViewIds.hotSaleWidget).siteId = siteId
            itemView.findViewById<BookStoreHotSaleWidget>(ViewIds.hotSaleWidget).colName =
                cardItem.colName
            itemView.findViewById<BookStoreHotSaleWidget>(ViewIds.hotSaleWidget).strategyIds =
                cardItem.strategyIds
            itemView.findViewById<BookStoreHotSaleWidget>(ViewIds.hotSaleWidget).setItems(bookListData.items)
            itemView.findViewById<BookStoreHotSaleWidget>(ViewIds.hotSaleWidget).render()
        }
    }
}
