/*
 * Renders one row of a tag-update list, styling consecutive rows so they look like a single
 * rounded block. render() fills the tag-book widget, then picks a style by comparing pos with
 * firstItemPos and lastItemPos. The first row shows the section title and rounds its top; the last
 * rounds its bottom and adds bottom padding; any other row is square. The three position fields
 * are read only inside render(), so they need to be set before it runs.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.ViewUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.RoundDrawable
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreTagBookWidget
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp

class BookStoreTagUpdateViewHolder(
    override val containerView: View,
) : BookStoreCardViewHolder(containerView) {
    /**
     * Fallback tag id, used only when the card's own tagId is 0; if this is also null, the widget
     * gets 0.
     */
    var tagId: Long? = null

    /**
     * Position of this row and of the first and last rows of the run; all default to -1, so if
     * none is set, pos matches firstItemPos and the first-row style is used.
     */
    var pos : Int = -1
    var firstItemPos : Int = -1
    var lastItemPos : Int = -1

    override fun render() {
        AppMethodBeat.i(39941)
        cardItem.bookListData?.apply bookListData@{
            containerView.findViewById<BookStoreTagBookWidget>(ViewIds.tagBookWidget).apply {
                tagBookStyle = cardItem.style
                // The card's own tag id wins; otherwise fall back to the holder's tag id
                tagId = if (cardItem.tagId != 0L) cardItem.tagId else this@BookStoreTagUpdateViewHolder.tagId ?: 0L
                // toMutableList gives the widget a new list, so changes made to it don't alter the
                // card's item list.
                items = this@bookListData.items.toMutableList()
                render()
            }
        }
        var topCornerRadius : Float
        var bottomCornerRadius : Float
        // Branches are checked in order, so when firstItemPos equals lastItemPos (a single row)
        // the first branch wins: top corners round, bottom corners stay square and there is no
        // bottom padding.
        when(pos) {
            firstItemPos -> {
                containerView.findViewById<View>(ViewIds.titleView).visibility = View.VISIBLE
                containerView.findViewById<TextView>(ViewIds.tvTitle).text =
                    containerView.resources.getString(R.string.c03)

                topCornerRadius = 10.getDp().toFloat()
                bottomCornerRadius = 0.getDp().toFloat()

                // Padding and margins are set in every branch because a recycled holder may be
                // rebound at a different position; the layoutParams cast below requires
                // RecyclerView layout params.
                containerView.setPadding(0, 0, 0, 0)
                (containerView.layoutParams as RecyclerView.LayoutParams).apply {
                    // Every row has 12dp side margins; only the first row adds a 10dp top margin
                    // above the block.
                    setMargins(
                        12.getDp(),
                        10.getDp(),
                        12.getDp(),
                        0.getDp()
                    )
                }
            }

            lastItemPos -> {
                containerView.findViewById<View>(ViewIds.titleView).visibility = View.GONE

                topCornerRadius = 0.getDp().toFloat()
                bottomCornerRadius = 10.getDp().toFloat()

                containerView.setPadding(0, 0, 0, 10.getDp())
                (containerView.layoutParams as RecyclerView.LayoutParams).apply {
                    setMargins(
                        12.getDp(),
                        0.getDp(),
                        12.getDp(),
                        0.getDp()
                    )
                }
            }
            else -> {
                containerView.findViewById<View>(ViewIds.titleView).visibility = View.GONE

                topCornerRadius = 0.getDp().toFloat()
                bottomCornerRadius = 0.getDp().toFloat()

                containerView.setPadding(0, 0, 0, 0)
                (containerView.layoutParams as RecyclerView.LayoutParams).apply {
                    setMargins(
                        12.getDp(),
                        0.getDp(),
                        12.getDp(),
                        0.getDp()
                    )
                }
            }
        }
        containerView.findViewById<QDUIRoundConstraintLayout>(ViewIds.rootView).run {
            RoundDrawable().apply {
                // The first four values use the top radius and the last four the bottom radius, so
                // the first row, for example, gets 10dp rounding on its top corners only.
                cornerRadii = floatArrayOf(
                    topCornerRadius,topCornerRadius,
                    topCornerRadius,topCornerRadius,
                    bottomCornerRadius,bottomCornerRadius,
                    bottomCornerRadius,bottomCornerRadius
                )
                // A new RoundDrawable is built on each render with the a1t theme colour and fixed
                // radii rather than auto radius.
                setColor(getThemeColor(R.color.a1t))
                isAutoRadius = false
            }.let {
                ViewUtils.setBackgroundKeepPadding(this, it)
            }
        }
        AppMethodBeat.o(39941)
    }
}
