/*
 * Binds a bookstore card for new books. It has a title, an optional "more" link, an optional
 * weekly subtitle and a widget that draws the book list. render reads the inherited cardItem,
 * cardPosition and siteId, so these must be set first. Each optional part is shown or hidden on
 * every render, so a recycled holder does not keep the previous card's state.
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
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreNewBookWidget
import com.jaltelio.QDReader.util.getBaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class NewBookCardHolder(
        override val containerView: View
) : BookStoreCardViewHolder(containerView) {

    override fun render() {
        AppMethodBeat.i(39954)
        containerView.findViewById<TextView>(ViewIds.tvTitle).text = cardItem.title ?: ""

        // A null or empty actionUrl hides the "more" row. Otherwise the row shows actionText, or
        // an empty label when that text is null.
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
            // The listener reads cardItem and cardPosition when clicked, not when set. It tracks
            // the click first, then opens the URL if a base activity is found.
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).setOnClickListener {
                AppMethodBeat.i(39944)
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setCol(cardItem.colName)
                        .setBtn("moreLayout")
                        .setSpdid("4")
                        .setEx3(cardPosition.toString())
                        .buildClick())
                containerView.context.getBaseActivity()?.openInternalUrl(cardItem.actionUrl)
                AppClickTracker.trackViewClick(it)
                AppMethodBeat.o(39944)
            }
        }

        // weekDesc controls the divider and subtitle together, so both appear or both hide. A
        // non-empty value becomes the subtitle text.
        if (cardItem.weekDesc.isNullOrEmpty()) {
            containerView.findViewById<View>(ViewIds.titleDivide).visibility = View.GONE
            containerView.findViewById<TextView>(ViewIds.tvSubTitle).visibility = View.GONE
        } else {
            containerView.findViewById<View>(ViewIds.titleDivide).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tvSubTitle).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tvSubTitle).text = cardItem.weekDesc
        }

        // With no book list the widget is left as it was. Otherwise it gets a mutable copy of the
        // items and this card's fields, then renders.
        cardItem.bookListData?.let {

            containerView.findViewById<BookStoreNewBookWidget>(ViewIds.newBookWidget).apply {
                cardPosition = this@NewBookCardHolder.cardPosition
                siteId = this@NewBookCardHolder.siteId
                colName = cardItem.colName
                strategyIds = cardItem.strategyIds
                items = it.items.toMutableList()
            }.render()
        }
        AppMethodBeat.o(39954)
    }
}
