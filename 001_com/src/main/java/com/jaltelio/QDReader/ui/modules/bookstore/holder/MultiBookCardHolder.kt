/*
 * Binds a bookstore card that shows several books through one multi-book widget. The card has two
 * title rows, chosen by the card's intell flag, and each row has its own "more" link. render sets
 * the visible row and its link, then adjusts the widget's margins for a single book and passes it
 * a copy of the item list. The two helper methods forward the feedback listener and style position
 * to the same widget, and are separate from render. render reads the inherited cardItem,
 * cardPosition and siteId, which must be set before it runs.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.ui.modules.bookstore.BookStoreRebornAdapter
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreMultiBookWidget
import com.jaltelio.QDReader.util.getBaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.dp

class MultiBookCardHolder(
        override val containerView: View
) : BookStoreCardViewHolder(containerView) {

    /**
     * Passes the adapter to the widget as its feedback listener. The holder keeps no reference to
     * the adapter.
     */
    fun bindFeedBackListener(adapter: BookStoreRebornAdapter){
        AppMethodBeat.i(40028)
        containerView.findViewById<BookStoreMultiBookWidget>(ViewIds.multiBookWidget).apply {
            setFeedBackListener(adapter)
        }
        AppMethodBeat.o(40028)
    }

    /**
     * Forwards a position to the widget's style setter. This uses its own argument rather than the
     * inherited cardPosition, so the caller chooses the value.
     */
    fun setMultiBookStyle2(cardPosition: Int){
        AppMethodBeat.i(40034)
        containerView.findViewById<BookStoreMultiBookWidget>(ViewIds.multiBookWidget).apply {
            setMultiBookStyle(cardPosition)
        }
        AppMethodBeat.o(40034)
    }

    override fun render() {
        AppMethodBeat.i(40021)
        // An intell of 1 selects the compact title row. Any other value, including 0, selects the
        // regular row. Each branch shows its own row and hides the other, so only one row is
        // visible after render.
        if (cardItem.intell == 1) {
            containerView.findViewById<View>(ViewIds.titleSmallView).visibility = View.VISIBLE
            containerView.findViewById<View>(ViewIds.titleView).visibility = View.GONE

            containerView.findViewById<TextView>(ViewIds.tvSmallTitle).text = cardItem.title
                    ?: ""

            // In the compact branch, the small "more" row appears only when actionUrl is
            // non-empty. Its listener tracks the click, then opens that URL through the base
            // activity if one is found.
            if (cardItem.actionUrl.isNullOrEmpty()) {
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.smallMoreLayout).visibility = View.GONE
            } else {
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.smallMoreLayout).visibility = View.VISIBLE
                containerView.findViewById<TextView>(ViewIds.tvSmallMore).text = cardItem.actionText
                        ?: ""

                DrawableTintHelper.setTintedDrawable(
                    containerView.context,
                    containerView.findViewById<AppCompatImageView>(ViewIds.ivMore),
                    R.drawable.vector_jiantou_you, R.color.a28
                )
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.smallMoreLayout).setOnClickListener {
                    AppMethodBeat.i(39990)
                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                            .setPn("BookStoreRebornFragment")
                            .setPdt("8")
                            .setPdid(siteId.toString())
                            .setCol(cardItem.colName)
                            .setBtn("moreLayout")
                            .setSpdid("6")
                            .setEx3(cardPosition.toString())
                            .buildClick())
                    containerView.context.getBaseActivity()?.openInternalUrl(cardItem.actionUrl)
                    AppClickTracker.trackViewClick(it)
                    AppMethodBeat.o(39990)
                }
            }
        } else {

            // The regular branch mirrors the compact one on the full-size views, but does not tint
            // the arrow icon.
            containerView.findViewById<View>(ViewIds.titleView).visibility = View.VISIBLE
            containerView.findViewById<View>(ViewIds.titleSmallView).visibility = View.GONE

            containerView.findViewById<TextView>(ViewIds.tvTitle).text = cardItem.title ?: ""

            if (cardItem.actionUrl.isNullOrEmpty()) {
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.GONE
            } else {
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.VISIBLE
                containerView.findViewById<TextView>(ViewIds.tvMore).text = cardItem.actionText ?: ""
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout)
                        .setOnClickListener {
                            AppMethodBeat.i(39977)
                            AutoTracker.trackClick(AutoTrackerItem.Builder()
                                    .setPn("BookStoreRebornFragment")
                                    .setPdt("8")
                                    .setPdid(siteId.toString())
                                    .setCol(cardItem.colName)
                                    .setBtn("moreLayout")
                                    .setSpdid("6")
                                    .setEx3(cardPosition.toString())
                                    .buildClick())
                            containerView.context.getBaseActivity()?.openInternalUrl(cardItem.actionUrl)
                            AppClickTracker.trackViewClick(it)
                            AppMethodBeat.o(39977)
                        }
            }
        }
        // When bookListData is null the widget is not updated and keeps its previous content.
        cardItem.bookListData?.let {

            // For exactly one book, the widget's top margin becomes -4dp and its bottom margin
            // 4dp. With zero or several books this block does not touch the margins.
            if(it.items.size == 1){
               // 只有一本书时调整上下间距

                val p = containerView.findViewById<BookStoreMultiBookWidget>(ViewIds.multiBookWidget).layoutParams as ConstraintLayout.LayoutParams
                p.bottomMargin = 4.dp
                p.topMargin = (-4).dp
                containerView.findViewById<BookStoreMultiBookWidget>(ViewIds.multiBookWidget).layoutParams = p

            }

            // The widget gets a new mutable list copied from the items, so changes it makes to its
            // list do not alter bookListData. Its fields are set before render, so it draws with
            // this card's values.
            containerView.findViewById<BookStoreMultiBookWidget>(ViewIds.multiBookWidget).apply {
                cardPosition = this@MultiBookCardHolder.cardPosition
                siteId = this@MultiBookCardHolder.siteId
                colName = cardItem.colName
                strategyIds = cardItem.strategyIds
                items = it.items.toMutableList()
            }.render()
        }

        AppMethodBeat.o(40021)
    }
}
