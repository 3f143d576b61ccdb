/*
 * Binds a bookstore card's title, an optional "more" link and, for cardType 5, an embedded
 * recommendation widget placed in the layContainer frame. render() reads the holder's cardItem,
 * siteId and cardPosition each time it is called. The widget is created on the first cardType 5
 * render and kept in editorRecommendWidget, so later binds either re-render it or hand it a new
 * list. Visibility changes are forwarded to that widget.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreEditorRecommendSingleWidget
import com.jaltelio.QDReader.util.getBaseActivity

import app.display.DensityUtils

class BookStoreEditorRecommendHolder(override val containerView: View) :
    BookStoreCardViewHolder(containerView) {
    /**
     * Null until the first cardType 5 render, then reused across later binds of this holder.
     */
    private var editorRecommendWidget: BookStoreEditorRecommendSingleWidget? = null
    override fun render() {
        itemView.findViewById<TextView>(ViewIds.tvTitle).text = cardItem.title ?: ""
        // A null or empty actionUrl hides the more layout; otherwise it shows actionText (empty if
        // null) next to a tinted arrow.
        if (cardItem.actionUrl?.isNotEmpty() == true) {
            itemView.findViewById<LinearLayout>(ViewIds.moreLayout).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvMore).text = cardItem.actionText ?: ""
            DrawableTintHelper.setTintedDrawable(itemView.context,
                itemView.findViewById<AppCompatImageView>(ViewIds.ivMore),
                R.drawable.vector_jiantou_you,
                R.color.a28)
            itemView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).setOnClickListener {
                // The listener reads cardItem, siteId and cardPosition when clicked, not when
                // bound, so it tracks and opens whatever values the holder holds at that moment;
                // the safe call skips opening when no base activity is returned.
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn("BookStoreRebornFragment")
                    .setPdt("8")
                    .setPdid(siteId.toString() + "").setCol(cardItem.colName).setBtn("moreLayout")
                    .setSpdid("2").setEx3(cardPosition.toString() + "")
                    .buildClick())
                itemView.context.getBaseActivity()
                    ?.openInternalUrl(cardItem.actionUrl)
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.moreLayout).visibility = View.GONE
        }
        if (cardItem.cardType == 5) {
            if (editorRecommendWidget != null && editorRecommendWidget is BookStoreEditorRecommendSingleWidget) {
                editorRecommendWidget!!.destroy()
            }
            if (editorRecommendWidget == null) {
                editorRecommendWidget =
                    BookStoreEditorRecommendSingleWidget(itemView.context)
                // The widget fills the container's width at a fixed 200dp height.
                val h = DensityUtils.dpToPx(200f)
                val layoutParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        h)
                itemView.findViewById<FrameLayout>(ViewIds.layContainer).addView(editorRecommendWidget,
                    layoutParams)
                val bookStoreDataList = cardItem.bookListData?.items
                // If the card has no items, the new widget is added empty and its tracking fields
                // stay unset.
                if (bookStoreDataList != null) {
                    editorRecommendWidget?.cardPosition = cardPosition
                    editorRecommendWidget?.siteId = siteId
                    editorRecommendWidget?.colName = cardItem.colName
                    editorRecommendWidget?.strategyIds = cardItem.strategyIds
                    editorRecommendWidget?.addBookStoreList(bookStoreDataList)
                }
            } else {
                val items = cardItem.bookListData?.items
                if (items != null) {
                    // If the new items include every item the widget already holds, the widget
                    // only re-renders. For example, a widget holding [A, B] bound to items [A, B,
                    // C] calls render() without adding C, and an empty widget list always passes
                    // this check.
                    if (items.containsAll(editorRecommendWidget!!.bookStoreDataList)) {
                        editorRecommendWidget?.render()
                    } else {
                        editorRecommendWidget?.cardPosition = cardPosition
                        editorRecommendWidget?.siteId = siteId
                        editorRecommendWidget?.colName = cardItem.colName
                        editorRecommendWidget?.strategyIds = cardItem.strategyIds
                        editorRecommendWidget?.addBookStoreList(items)
                    }
                }
            }
        }
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        super.onVisibilityChangedToUser(isVisibleToUser)
        // Does nothing until the widget exists, so a card never rendered as type 5 ignores
        // visibility changes.
        editorRecommendWidget?.onVisibleToUser(isVisibleToUser)
    }
}
