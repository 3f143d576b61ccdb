/*
 * Turns a list of CardBean cards into RecyclerView rows, one row per card. Each card's cardType
 * string selects a numeric view type in getContentItemViewType, and onCreateContentItemViewHolder
 * maps that type to a holder class and layout. onBindContentItemViewHolder then hands the card and
 * its pos to that holder. dataList is read on every count, type and bind call. eventCallback and
 * isFragment are only read when a holder is created, so they should be set before rows are first
 * built; holders created earlier keep the values they were given.
 */
package com.jaltelio.QDReader.ui.adapter.newuser

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.newuser.mustread.CardBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder
import com.jaltelio.QDReader.ui.viewholder.newuser.mustread.MustReadBookViewHolder
import com.jaltelio.QDReader.ui.viewholder.newuser.mustread.MustReadCategoryViewHolder
import com.jaltelio.QDReader.ui.viewholder.newuser.mustread.NewUserMustReadBaseViewHolder
import com.jaltelio.QDReader.ui.viewholder.newuser.mustread.NewUserMustReadBookBannerViewHolder
import com.jaltelio.QDReader.ui.viewholder.newuser.mustread.NewUserMustReadGourdViewHolder
import com.jaltelio.QDReader.ui.viewholder.newuser.mustread.NewUserMustReadPreferViewHolder
import com.jaltelio.QDReader.ui.viewholder.newuser.mustread.NewUserMustReadReasonBookViewHolder
import com.jaltelio.QDReader.ui.viewholder.newuser.mustread.NewUserMustReadRecomBookViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

class NewUserMustReadViewAdapter(context: Context?) : QDRecyclerViewAdapter<Any>(context) {
    /**
     * A null list acts as empty: the count is 0 and getCardItem returns null. Replacing the list
     * does not notify the adapter by itself.
     */
    var dataList: List<CardBean>? = null
    /**
     * Handed to most holders when they are created, but the preference and gourd holders are built
     * without it.
     */
    var eventCallback: EventCallback? = null
    var hasVpParent: Boolean = false
    /**
     * Passed to every typed holder when it is created, so changing it later only affects holders
     * created afterwards.
     */
    var isFragment: Boolean = false

    /**
     * Holders receive this through their constructors and report user actions with it. The adapter
     * never calls it itself.
     */
    interface EventCallback {
        fun negativeClick(
            view: View,
            bookItem: MustBookItem,
            position: String,
            cardAdapterPos: Int,
            adapter: CardBean?,
            bookPos: Int
        )

        fun switchClick(position: Int, adapter: CardBean, index: Int)
    }

    /**
     * Any unknown cardType, or a null one, falls to VIEW_TYPE_NO_ADAPTER. That includes an
     * out-of-range position, because getCardItem then returns null. For example, "hotbookv" gives
     * 0x0B, which onCreateContentItemViewHolder builds as a NewUserMustReadReasonBookViewHolder
     * with true and "hotbookv".
     */
    override fun getContentItemViewType(position: Int): Int {
        // AppMethodBeat.i and .o bracket the method for Matrix trace timing. Each i must reach its
        // matching o before returning, which is why the result is kept in a local first.
        AppMethodBeat.i(30756)
        val viewType = when (getCardItem(position)?.cardType) {
            "category" -> VIEW_TYPE_CATEGORY
            "mustread" -> VIEW_TYPE_BANNER
            "bookrec" -> VIEW_TYPE_RECOM_BOOK
            "bookrecpage" -> VIEW_TYPE_RECOM_BOOK_PAGE
            "preference" -> VIEW_TYPE_PREFER
            "gourd" -> VIEW_TYPE_GOURD
            "reasonbookh" -> VIEW_TYPE_REASON_HORIZONTAL
            "reasonbookv" -> VIEW_TYPE_REASON_VERTICAL
            "hotbookh" -> VIEW_TYPE_REASON_HOT_HORIZONTAL
            "hotbookv" -> VIEW_TYPE_REASON_HOT_VERTICAL
            "bossadh" -> VIEW_TYPE_REASON_AD_HORIZONTAL
            "bossadv" -> VIEW_TYPE_REASON_AD_VERTICAL
            "rank" -> VIEW_TYPE_RANK
            else -> VIEW_TYPE_NO_ADAPTER
        }
        AppMethodBeat.o(30756)
        return viewType
    }

    /**
     * Returns the same CardBean as getCardItem, typed as Any to match the adapter's generic
     * parameter.
     */
    override fun getItem(position: Int): Any? {
        AppMethodBeat.i(30732)
        val cardItem = getCardItem(position)
        AppMethodBeat.o(30732)
        return cardItem
    }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(30764)
        val size = if (dataList != null) dataList!!.size else 0
        AppMethodBeat.o(30764)
        return size
    }

    /**
     * Only holders extending NewUserMustReadBaseViewHolder are bound. The plain BaseViewHolder
     * created for unknown types receives nothing. setPos gets the card's pos, or 0 when no card
     * exists at the position.
     */
    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(30804)
        if (contentViewHolder is NewUserMustReadBaseViewHolder<*>) {
            contentViewHolder.setPos(getCardItem(position)?.pos ?: 0)
            // The type argument is erased at runtime, so this cast cannot be checked here.
            // bindView may also receive null when the position has no card.
            @Suppress("UNCHECKED_CAST")
            (contentViewHolder as NewUserMustReadBaseViewHolder<CardBean>).bindView(getCardItem(position))
        }
        AppMethodBeat.o(30804)
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(30780)
        // Every holder gets the same cardType string that getContentItemViewType matched, so the
        // two tables must change together. All six reason, hot and ad types share one layout and
        // holder class. Their boolean is false for the "…h" types and true for the "…v" types.
        // Category and rank holders receive the parent and inflate their own views. Any other type
        // gets an empty View.
        val holder = when (viewType) {
                VIEW_TYPE_BANNER -> NewUserMustReadBookBannerViewHolder(parent.inflateLayout(R.layout.newusermustread_book_banner_layout), eventCallback, isFragment, "mustread")
                VIEW_TYPE_CATEGORY -> MustReadCategoryViewHolder(parent, eventCallback, isFragment, "category")
                VIEW_TYPE_RECOM_BOOK -> NewUserMustReadRecomBookViewHolder(parent.inflateLayout(R.layout.newusermustread_recom_book_layout), eventCallback, isFragment, "bookrec")
                VIEW_TYPE_RECOM_BOOK_PAGE -> NewUserMustReadRecomBookViewHolder(parent.inflateLayout(R.layout.newusermustread_recom_book_layout), eventCallback, isFragment, "bookrecpage")
                VIEW_TYPE_PREFER -> NewUserMustReadPreferViewHolder(parent.inflateLayout(R.layout.newusermustread_prefer_layout), isFragment, "preference")
                VIEW_TYPE_RANK -> MustReadBookViewHolder(parent, eventCallback, isFragment, "rank")
                VIEW_TYPE_GOURD -> NewUserMustReadGourdViewHolder(parent.inflateLayout(R.layout.newusermustread_gourd_list_layout), isFragment, "gourd")
                VIEW_TYPE_REASON_HORIZONTAL -> NewUserMustReadReasonBookViewHolder(parent.inflateLayout(R.layout.newusermustread_gride_layout), false, eventCallback, isFragment, "reasonbookh")
                VIEW_TYPE_REASON_VERTICAL -> NewUserMustReadReasonBookViewHolder(parent.inflateLayout(R.layout.newusermustread_gride_layout), true, eventCallback, isFragment, "reasonbookv")
                VIEW_TYPE_REASON_HOT_HORIZONTAL -> NewUserMustReadReasonBookViewHolder(parent.inflateLayout(R.layout.newusermustread_gride_layout), false, eventCallback, isFragment, "hotbookh")
                VIEW_TYPE_REASON_HOT_VERTICAL -> NewUserMustReadReasonBookViewHolder(parent.inflateLayout(R.layout.newusermustread_gride_layout), true, eventCallback, isFragment, "hotbookv")
                VIEW_TYPE_REASON_AD_HORIZONTAL -> NewUserMustReadReasonBookViewHolder(parent.inflateLayout(R.layout.newusermustread_gride_layout), false, eventCallback, isFragment, "bossadh")
                VIEW_TYPE_REASON_AD_VERTICAL -> NewUserMustReadReasonBookViewHolder(parent.inflateLayout(R.layout.newusermustread_gride_layout), true, eventCallback, isFragment, "bossadv")
                else -> BaseViewHolder(View(ctx))
            }
        AppMethodBeat.o(30780)
        return holder
    }


    /**
     * The bounds check turns bad positions into null instead of an exception. For example, with 3
     * cards, positions -1 and 3 both return null, while 2 returns the last card.
     */
    fun getCardItem(position: Int): CardBean? {
        AppMethodBeat.i(30724)
        var item: CardBean? = null
        if (position in 0 until contentItemCount) {
            item = dataList?.get(position)
        }
        AppMethodBeat.o(30724)
        return item
    }

    /**
     * These values only need to be distinct within this adapter. 0 is reserved for cards whose
     * type has no holder.
     */
    companion object {
        const val VIEW_TYPE_NO_ADAPTER = 0x00
        const val VIEW_TYPE_BANNER = 0x01
        const val VIEW_TYPE_RANK = 0x02
        const val VIEW_TYPE_CATEGORY = 0x03
        const val VIEW_TYPE_RECOM_BOOK = 0x04
        const val VIEW_TYPE_RECOM_BOOK_PAGE = 0x05
        const val VIEW_TYPE_PREFER = 0x06
        const val VIEW_TYPE_GOURD = 0x07
        const val VIEW_TYPE_REASON_HORIZONTAL = 0x08
        const val VIEW_TYPE_REASON_VERTICAL = 0x09
        const val VIEW_TYPE_REASON_HOT_HORIZONTAL = 0x0A
        const val VIEW_TYPE_REASON_HOT_VERTICAL = 0x0B
        const val VIEW_TYPE_REASON_AD_HORIZONTAL = 0x0C
        const val VIEW_TYPE_REASON_AD_VERTICAL = 0x0D
    }
}
