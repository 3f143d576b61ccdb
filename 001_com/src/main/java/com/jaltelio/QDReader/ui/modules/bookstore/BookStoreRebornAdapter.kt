/*
 * Shows the book store feed as a RecyclerView list of BookStoreCardItem cards, one row per card,
 * where each card's cardType picks the view holder and layout. Binding hands shared values such as
 * siteId, tagId and redDotData to whichever holders need them. Limited-free cards get a per-view
 * SecondCountTimer that is kept in the view's tag and in mTimers, so rebinding can replace it and
 * detachView can cancel all of them. Multi-book holders call back into onFeedBackSuccess, which
 * removes a card from items and refreshes the list.
 */
package com.jaltelio.QDReader.ui.modules.bookstore

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.CountDownTimer2
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.BookStoreCardItem
import com.jaltelio.QDReader.repository.entity.RedDotData
import com.jaltelio.QDReader.ui.modules.bookcapsule.CreationHolder
import com.jaltelio.QDReader.ui.modules.bookcapsule.HotTopicRankHolder
import com.jaltelio.QDReader.ui.modules.bookcapsule.RecommendTopicHolder
import com.jaltelio.QDReader.ui.modules.bookcapsule.StoryHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreBannerViewHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreDynamicBannerViewHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreDynamicButtonViewHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreTagDescViewHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreTagSortViewHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreTagUpdateViewHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreCardViewHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreEditorRecommendHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreHotSaleHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreMultiBookHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreHotTagHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreLimitHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookGridCardHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.MultiBookCardHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.NewBookCardHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreRankViewHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStorePreferViewHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStorePaletteViewHolder
import com.jaltelio.QDReader.ui.modules.bookstore.holder.BookStoreSingleBookViewHolder
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreMultiBookWidget
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Implements FeedbackListener so that the MultiBookCardHolder instances it creates can report a
 * removed card back to this adapter.
 */
class BookStoreRebornAdapter(context: Context, var siteId: Int = 0) : QDRecyclerViewAdapter<Any>(context), BookStoreMultiBookWidget.FeedbackListener {
    /**
     * Read only when banner holders are created, so changing it later affects only holders
     * inflated after the change.
     */
    var hasAtmosphereImage = false
    /**
     * Given to every BookStoreDynamicButtonViewHolder on each bind, so a new value shows once
     * those rows rebind.
     */
    var redDotData: RedDotData? = null
    var fragment: Fragment? = null
    /**
     * Captured by banner holders at creation time, so setBannerSelectedListener must be called
     * before those holders are created or they keep a null listener.
     */
    private var mBannerSelectedListener: ((Int, String) -> Unit)? = null

    /**
     * The setter only assigns the list and does not notify the adapter, so callers must trigger a
     * refresh themselves after replacing it.
     */
    var items: MutableList<BookStoreCardItem> = ArrayList()
        set(value) {
            AppMethodBeat.i(40025)
            field = value
            AppMethodBeat.o(40025)
        }
    /**
     * Passed to tag-update and rank holders on every bind.
     */
    var tagId: Long? = null
    /**
     * Holds every timer that is still running so detachView can cancel them in one pass.
     */
    private val mTimers = ArrayList<SecondCountTimer>()
    /**
     * Set to -1 until the first BookStoreTagUpdateViewHolder is bound, then fixed at that position
     * and never reset here; if position 3 binds first, it stays 3 even when position 2 binds
     * later.
     */
    private var firstItemPos = -1

    /**
     * Keeps at most one timer per row view: any timer found in itemView.tag is cancelled before a
     * new one ticking every 1000 ms for limitFreeTime ms is stored there. Exceptions are logged
     * and not rethrown.
     */
    private fun startTimer(holder: BookStoreLimitHolder, limitFreeTime: Long) {
        AppMethodBeat.i(40255)
        try {
            if (holder.itemView.tag is SecondCountTimer) {
                val oldTimer = holder.itemView.tag as SecondCountTimer
                oldTimer.cancel()
                // The old timer is cancelled even if it is not in mTimers, and the tag is cleared
                // only when it was; in both cases the tag is overwritten just below.
                if (mTimers.indexOf(oldTimer) > -1) {
                    mTimers.remove(oldTimer)
                    holder.itemView.tag = null
                }
            }
            val timer: SecondCountTimer = SecondCountTimer(holder, limitFreeTime, 1000)
            holder.itemView.tag = timer
            timer.start()
            mTimers.add(timer)
        } catch (e: Exception) {
            Logger.exception(e)
        }
        AppMethodBeat.o(40255)
    }

    override fun getItem(position: Int): Any? {
        AppMethodBeat.i(40052)
        val item: BookStoreCardItem? = getCardItem(position)
        AppMethodBeat.o(40052)
        return item
    }

    /**
     * Indexes items directly, so a position outside 0 until items.size throws instead of returning
     * null.
     */
    fun getCardItem(position: Int): BookStoreCardItem? {
        AppMethodBeat.i(40049)
        val item: BookStoreCardItem = items[position]
        AppMethodBeat.o(40049)
        return item
    }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(40055)
        val size: Int = items.size
        AppMethodBeat.o(40055)
        return size
    }

    /**
     * The card's cardType serves directly as the view type and must match a branch in
     * onCreateContentItemViewHolder to get a real layout.
     */
    override fun getContentItemViewType(position: Int): Int {
        AppMethodBeat.i(40062)
        val itemViewType: Int
        val item: BookStoreCardItem? = getCardItem(position)
        if (item != null) {
            itemViewType = item.cardType
        } else {
            itemViewType = super.getContentItemViewType(position)
        }
        AppMethodBeat.o(40062)
        return itemViewType
    }

    fun setBannerSelectedListener(listener: (Int, String) -> Unit) {
        AppMethodBeat.i(40064)
        mBannerSelectedListener = listener
        AppMethodBeat.o(40064)
    }

    /**
     * The type checks are independent ifs, so a holder matching more than one type receives each
     * assignment in order.
     */
    override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(40211)
        if (holder is BookStoreDynamicButtonViewHolder) {
            holder!!.redDotData = redDotData
        }
        if (holder is BookStoreTagUpdateViewHolder) {
            if (firstItemPos == -1) {
                firstItemPos = position
            }
            holder!!.firstItemPos = firstItemPos
            // Last index of items, so with 10 cards lastItemPos is 9.
            holder!!.lastItemPos = items.size - 1
            holder!!.pos = position
            holder!!.tagId = tagId
        }
        if (holder is BookStoreRankViewHolder) {
            holder!!.setTagId(tagId)
        }

        if (holder is BookStoreCardViewHolder) {
            val item: BookStoreCardItem? = getCardItem(position)
            if (item != null) {
                // Stored 1-based, so the card at position 0 gets cardPosition 1; onFeedBackSuccess
                // expects positions in this form.
                holder.cardPosition = position + 1
                holder.siteId = siteId
                holder.cardItem = item
                holder.render()
            }
        }
        if (holder is BookStoreLimitHolder) {
            val item: BookStoreCardItem? = getCardItem(position)
            if (item != null) {
                // Milliseconds left until endTime, clamped at 0; a card ending 5000 ms from now
                // starts a 5000 ms timer, while an expired card shows 0 straight away.
                var deltaTime: Long = item.endTime - System.currentTimeMillis()
                if (deltaTime < 0) {
                    deltaTime = 0
                }
                if (deltaTime > 0) {
                    startTimer(holder, deltaTime)
                } else {
                    (holder.itemView.tag as? SecondCountTimer)?.let {
                        it.cancel()
                        mTimers.remove(it)
                        holder.itemView.tag = null
                    }
                    holder.renderCountdown(0)
                }
            }
        }
        AppMethodBeat.o(40211)
    }

    /**
     * Maps each view type to its holder class and layout; any unlisted type gets a BaseViewHolder
     * over an empty View, so that card takes up a row but shows nothing. Types 22 and 81 share a
     * layout and differ only in style, as do 71 and 72.
     */
    override fun onCreateContentItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        var holder: RecyclerView.ViewHolder? = null
        AppMethodBeat.i(40175)
        holder = when (viewType) {
            1 -> BookStoreBannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_banner, parent, false), mBannerSelectedListener, hasAtmosphereImage)
            2 -> BookStoreDynamicBannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_dynamic_banner, parent, false), mBannerSelectedListener, hasAtmosphereImage)
            3 -> BookStoreDynamicButtonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_dynamic_button, parent, false))
            4 -> BookStoreMultiBookHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_hot_sale, parent, false))
            5 -> BookStoreEditorRecommendHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_editor_recommend, parent, false))
            6 -> BookStoreRankViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_rank, parent, false))
            11 -> BookStorePreferViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_reading_prefer, parent, false))
            13 -> HotTopicRankHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_capsule_hot_topic, parent, false))
            14 -> StoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_capsule_story, parent, false))
            15 -> RecommendTopicHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_capsule_recommend_topic, parent, false))
            16 -> CreationHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_capsule_story_create, parent, false))
            17 -> BookStoreHotTagHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_hot_tag, parent, false))
            8 -> NewBookCardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_new_book, parent, false))
            19 -> BookStoreTagDescViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_tag_desc, parent, false))
            20 -> BookStoreTagUpdateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_tag_update, parent, false))
            21 -> BookStoreHotSaleHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_hot_sale_girl, parent, false))
            22 -> {
                val multiBookList: MultiBookCardHolder = MultiBookCardHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_book_store_reborn_multi_book, parent, false))
                // Routes feedback from this holder to onFeedBackSuccess.
                multiBookList.bindFeedBackListener(this)
                multiBookList.setMultiBookStyle2(22)
                multiBookList
            }
            71 -> {
                val holder1: BookStoreLimitHolder = BookStoreLimitHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_limit, parent, false))
                holder1.setLimitFreeStyle2(71)
                holder1
            }
            72 -> {
                val holder2: BookStoreLimitHolder = BookStoreLimitHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_limit, parent, false))
                holder2.setLimitFreeStyle2(72)
                holder2
            }
            81 -> {
                val multiBookList2: MultiBookCardHolder = MultiBookCardHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_book_store_reborn_multi_book, parent, false))
                multiBookList2.bindFeedBackListener(this)
                multiBookList2.setMultiBookStyle2(81)
                multiBookList2
            }
            23 -> BookGridCardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_multi_book_grid, parent, false))
            24 -> BookStoreSingleBookViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_single_book, parent, false))
            25 -> BookStorePaletteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_single_book_palette, parent, false))
            26 -> BookStoreTagSortViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_book_store_reborn_tag_sort, parent, false))
            else -> BaseViewHolder(View(parent.context))
        }
        AppMethodBeat.o(40175)
        return holder
    }

    /**
     * Takes a 1-based card position, valid from 1 to items.size, and converts it to an index;
     * position 3 removes index 2. The removal is announced before the item leaves items. The range
     * change then rebinds every remaining row so the cardPosition values after the gap are
     * renumbered.
     */
    override fun onFeedBackSuccess(position: Int) {
        AppMethodBeat.i(40269)
        /**
         * 1，数据更新 2，列表刷新
         */if (position > 0 && position <= items.size) {
            val index = position - 1
            notifyContentItemRemoved(index)
            items.removeAt(index)
            notifyItemRangeChanged(0, items.size)
        }
        AppMethodBeat.o(40269)
    }

    /**
     * Cancels and forgets every tracked timer; until it runs, started timers keep calling
     * renderCountdown on their holders. Exceptions are logged, not rethrown.
     */
    fun detachView() {
        AppMethodBeat.i(40236)
        try {
            if (!mTimers.isNullOrEmpty()) {
                for (timer: SecondCountTimer? in mTimers) {
                    timer!!.cancel()
                }
                mTimers.clear()
            }
        } catch (e: Exception) {
            Logger.exception(e)
        }
        AppMethodBeat.o(40236)
    }

    /**
     * Forwards each one-second tick to the holder as the remaining milliseconds and renders 0 on
     * finish; a null holder makes both callbacks do nothing.
     */
    private class SecondCountTimer internal constructor(private val holder: BookStoreLimitHolder?, millisInFuture: Long, countDownInterval: Long) : CountDownTimer2(millisInFuture, countDownInterval) {
        public override fun onFinish() {
            AppMethodBeat.i(39852)
            if (holder != null) {
                holder.renderCountdown(0)
            }
            AppMethodBeat.o(39852)
        }

        public override fun onTick(millisUntilFinished: Long) {
            AppMethodBeat.i(39850)
            if (holder != null) {
                holder.renderCountdown(millisUntilFinished)
            }
            AppMethodBeat.o(39850)
        }

    }

    /**
     * Contains only a matching pair of AppMethodBeat calls and sets no state.
     */
    init {
        AppMethodBeat.i(40281)
        AppMethodBeat.o(40281)
    }
}
