/*
 * Binds a bookstore card that shows its books in a grid. render fills the title, shows a "more"
 * row only when the card has an action URL, and passes the book list to the grid widget. The card
 * data, card position and site id come from inherited holder state, so they must be set before
 * render is called. The widget receives those values, then draws itself.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreGridWidget
import com.jaltelio.QDReader.util.getBaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class BookGridCardHolder(
        override val containerView: View
) : BookStoreCardViewHolder(containerView) {

    override fun render() {
        AppMethodBeat.i(39907)
        containerView.findViewById<TextView>(ViewIds.tvTitle).text = cardItem.title ?: ""

        // Visibility is set in both branches because a recycled holder may still show the previous
        // card's row. A null or empty URL hides the whole "more" row.
        if (cardItem.actionUrl.isNullOrEmpty()) {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.GONE
        } else {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tvMore).text = cardItem.actionText ?: ""

            DrawableTintHelper.setTintedDrawable(
                    containerView.context,
                    containerView.findViewById<AppCompatImageView>(ViewIds.ivMore),
                    R.drawable.vector_jiantou_you, R.color.a28
            )
            // The listener reads cardItem, siteId and cardPosition at click time, so it acts on
            // the card last rendered into this holder. The click is tracked before the URL is
            // opened. If no base activity is found from the context, only the tracking happens.
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).setOnClickListener {
                AppMethodBeat.i(39943)
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setCol(cardItem.colName)
                        .setBtn("moreLayout")
                        .setSpdid("3")
                        .setEx3(cardPosition.toString())
                        .buildClick())
                containerView.context.getBaseActivity()?.openInternalUrl(cardItem.actionUrl)
                AppClickTracker.trackViewClick(it)
                AppMethodBeat.o(39943)
            }
        }

        // When bookListData is null the grid widget is left untouched. The fields are assigned
        // inside apply before render, so the widget draws with this card's values.
        cardItem.bookListData?.let {
            val widget = containerView.findViewById<BookStoreGridWidget>(ViewIds.gridWidget)

            widget.findViewById<BookStoreGridWidget>(ViewIds.gridWidget).apply {
                cardPosition = this@BookGridCardHolder.cardPosition
                siteId = this@BookGridCardHolder.siteId
                colName = cardItem.colName
                strategyIds = cardItem.strategyIds
                setItems(it.items)
            }.render()
        }
        AppMethodBeat.o(39907)
    }
}
