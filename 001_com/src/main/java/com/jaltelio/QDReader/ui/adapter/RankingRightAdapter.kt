/*
 * Feeds a RecyclerView with ranked books, optionally preceded by one header row that describes the
 * current ranking. Callers push books and header data through setData and the setters. Content
 * rows go to RankingBookViewHolder; the header goes to the nested RankHeadViewHolder. On each
 * header bind the adapter copies its fields into the holder and calls setupData, which lays out
 * either the weekly variant or the normal variant with its champion card, rank bar and sub-tab
 * strip. It then copies the sub-tab selection back. Header actions go to RankListener,
 * BaseActivity.openUrl or other activities, and some clicks are reported through AutoTracker.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.util.DrawableTintUtil
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseRecyclerViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.DateUtil2
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.StringUtil
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.RankSubTabItem
import com.jaltelio.QDReader.repository.entity.RankingBookItem
import com.jaltelio.QDReader.repository.entity.RankingListItem
import com.jaltelio.QDReader.repository.entity.role.MonthTicketDayItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.ui.activity.QDChampionCalendarActivity
import com.jaltelio.QDReader.ui.viewholder.RankingBookViewHolder
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.yw.baseutil.getDp
import java.util.ArrayList
import java.util.Calendar

class RankingRightAdapter(context: Context?) : QDRecyclerViewAdapter<RankingBookItem?>(context) {
    /**
     * Backing list for content rows. setData clears and refills this list rather than replacing
     * it, so rows never share the caller's list object.
     */
    private val mBookList: MutableList<RankingBookItem> = ArrayList()
    private var mHeaderDesc: String? = null
    private var mHeaderEntry: String? = null
    /**
     * Rank ids that make the header row appear even when the description is empty; see
     * getHeaderItemCount.
     */
    private val mHeadRankId = mutableListOf(30004, 30003, 0, 10)
    private var mSelectRankId = 0
    /**
     * The header is counted only while this is true. It can be set directly or through
     * setFromRank.
     */
    var mFromRank = false
    private var mListener: RankListener? = null
    /**
     * Read on each header bind. When it is null the champion card is hidden.
     */
    var monthTicketDayItem: MonthTicketDayItem? = null
    /**
     * setData replaces this only with a non-null argument, so passing null keeps the previous list
     * item.
     */
    private var mRankingListItem: RankingListItem? = null
    private var mHeaderEntryType = 0
    private var mCategoryId: Long = 0
    private var mSiteId = 0
    /**
     * Handed to each content holder when it is created, so a later change reaches only holders
     * created afterwards.
     */
    var addform = ""

    /**
     * Callbacks from the header: onArrowClick is the last fallback of the entry text click, and
     * onSubTabSelected fires when a sub-tab button is tapped.
     */
    interface RankListener {
        fun onArrowClick()
        fun onSubTabSelected(item: RankSubTabItem)
    }

    override fun getContentItemCount(): Int {
        return mBookList.size
    }

    override fun getHeaderItemCount(): Int {
        // At most one header row. For example, with mFromRank true, rank id 5 and an empty
        // description this returns 0; with rank id 10 it returns 1 whatever the description.
        return if (mFromRank && (mSelectRankId in mHeadRankId || !StringUtil.isEmpty(mHeaderDesc))) 1 else 0
    }

    override fun getItem(position: Int): RankingBookItem? {
        // Indexes the book list with no bounds check, so an out-of-range position throws.
        // onBindContentItemViewHolder checks the range before calling it.
        return mBookList[position]
    }

    /**
     * Replaces the rows and header inputs in one call; a null or empty list leaves no content
     * rows. It does not notify the adapter, so the caller has to refresh the view afterwards.
     */
    fun setData(
        list: ArrayList<RankingBookItem>?, rankingDesc: String?, rankingEntry: String?,
        rankingEntryType: Int, selectRankId: Int, categoryId: Long, rankingListItem: RankingListItem?
    ) {
        mBookList.clear()
        if (!list.isNullOrEmpty()) {
            mBookList.addAll(list)
        }
        mSelectRankId = selectRankId
        mHeaderDesc = rankingDesc
        mHeaderEntry = rankingEntry
        mHeaderEntryType = rankingEntryType
        mCategoryId = categoryId
        // A null rankingListItem leaves both the stored item and mTips as they were from an
        // earlier call.
        if (rankingListItem != null) {
            mRankingListItem = rankingListItem
            mTips = rankingListItem.tips
        }
    }

    private var mTips = ""

    /**
     * Sub-tab state handed to the header holder on each bind and read back after it; a null item
     * makes the holder reseed the tab from the default one.
     */
    var mCurrentTabItem: RankSubTabItem? = null
    /**
     * Index into the current list item's sub-tabs. It is kept in step with mCurrentTabItem by the
     * round trip in onBindHeaderItemViewHolder.
     */
    private var mCurrentTabPosition = 0

    /**
     * Takes effect only on the next header bind, when the value is pushed into the holder.
     */
    fun setCurrentTabPosition(position: Int) {
        mCurrentTabPosition = position
    }

    fun setFromRank(fromRank: Boolean) {
        mFromRank = fromRank
    }

    fun setRankListener(listener: RankListener) {
        mListener = listener
    }

    fun setSiteId(site: Int) {
        mSiteId = site
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.ranking_list_item_right, parent, false)
        // Each content holder gets the addform value current at creation time.
        return RankingBookViewHolder(ctx, view, addform)
    }

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_rank_right_head_view, parent, false)
        return RankHeadViewHolder(view)
    }

    override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as RankingBookViewHolder
        // The range check guards getItem, which would otherwise throw for a stale position.
        if (position > -1 && position < mBookList.size) {
            val bookItem = getItem(position)
            bookItem?.let {
                // Stores the list index on the item itself before binding, so the holder and
                // anything reading the item see its current place in the list.
                it.pos = position
                myHolder.bindData(it, position)
            }
        }
    }

    /**
     * Header row holder. Its public fields are inputs that must be filled before setupData runs;
     * onBindHeaderItemViewHolder sets every one of them. It also changes mCurrentTabItem and
     * mCurrentTabPosition, which the adapter reads back.
     */
    class RankHeadViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        private val normalLayout = itemView.findViewById<LinearLayout>(R.id.normalLayout)
        private val monthChampionLayout = itemView.findViewById<QDUIRoundConstraintLayout>(R.id.monthChampionLayout)
        private val bookCoverView = itemView.findViewById<QDUIBookCoverView>(R.id.bookCoverView)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        private val tvBookName = itemView.findViewById<TextView>(R.id.tvBookName)
        private val tvBookAuthor = itemView.findViewById<TextView>(R.id.tvBookAuthor)
        private val tvBookTag = itemView.findViewById<TextView>(R.id.tvBookTag)
        private val calendarLayout = itemView.findViewById<QDUIRoundLinearLayout>(R.id.calendarLayout)
        private val rankBarLayout = itemView.findViewById<RelativeLayout>(R.id.rankBarLayout)
        private val tvRank = itemView.findViewById<TextView>(R.id.tvRank)
        private val ivRank = itemView.findViewById<ImageView>(R.id.ivRank)
        private val ivMonthArrow = itemView.findViewById<ImageView>(R.id.ivMonthArrow)
        private val tvMonthArrow = itemView.findViewById<TextView>(R.id.tvMonthArrow)
        private val dynamicLayout = itemView.findViewById<RecyclerView>(R.id.dynamicLayout)
        private val weeklyLayout = itemView.findViewById<RelativeLayout>(R.id.weeklyLayout)
        private val tvRankLeftTitle = itemView.findViewById<TextView>(R.id.tvRankLeftTitle)
        private val tvRankSubtitle = itemView.findViewById<TextView>(R.id.tvRankSubtitle)
        private val tvRankRightTitle = itemView.findViewById<TextView>(R.id.tvRankRightTitle)
        var mCurrentTabItem: RankSubTabItem? = null
        var mCurrentTabPosition = 0
        var selectRankId = 0
        var desc: String? = null
        var headerEntry: String? = null
        var type = 0
        var categoryId: Long = 0
        var siteId = 0
        var rankingListItem: RankingListItem? = null
        var listener: RankListener? = null
        var ticketDayItem: MonthTicketDayItem? = null
        
        /**
         * Shows a drop-down popup under the rank icon with a single entry holding the list item's
         * tips. Nothing is shown when rankingListItem is null.
         */
        private fun showArrowPopupView(ivRank: ImageView) {
            val items: MutableList<PopupItem> = ArrayList()
            rankingListItem?.let {
                val headItem = PopupItem.createIconItem(null, it.tips)
                headItem.setTitleColor(ColorUtil.getThemeColor(2131100493))
                headItem.setTag("0")
                items.add(headItem)
                val builder = QDUIPopupWindow.Builder(ivRank.context)
                builder.setBackgroundColor(ColorUtil.getThemeColor(2131100492))
                builder.setStyle(2)
                builder.setWidth(110.getDp())
                builder.setCornerRadius(8.getDp())
                builder.setItemList(items)
                builder.setShowArrow(true)
                val popupWindow = builder.build()
                // Measures the popup content with unspecified size specs before it is anchored
                // below ivRank.
                popupWindow.contentView.measure(0, 0)
                popupWindow.showAsDropDown(ivRank)
            }
        }
        
        /**
         * Picks one of two layouts from selectRankId and fills it. Rank ids 30004 and 30003 get
         * the weekly layout; every other id gets the normal layout with its champion card, rank
         * bar, entry text and sub-tabs.
         */
        fun setupData() {
            if (selectRankId == 30004 || selectRankId == 30003) {
                weeklyLayout.visibility = View.VISIBLE
                normalLayout.visibility = View.GONE
                val rankDesc = desc ?: ""
                tvRankLeftTitle.text = rankDesc
                tvRankRightTitle.text = headerEntry ?: ""
                // The subtitle row is shown only for a negative categoryId; for zero or positive
                // ids it is hidden.
                if (categoryId < 0) {
                    tvRankSubtitle.visibility = View.VISIBLE
                    tvRankSubtitle.setText(R.string.xuanzhong_yici_na_yici)
                    tvRankSubtitle.setTextColor(ColorUtil.getThemeColor(com.jaltelio.QDReader.live.R.color.gray_500))
                    tvRankSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_shezhi, 0)
                    // Opens the list item's selected sub-item URL, but only when the holder's
                    // context is a BaseActivity and rankingListItem is set; otherwise the tap does
                    // nothing.
                    tvRankSubtitle.setOnClickListener {
                        rankingListItem?.let {
                            if (itemView.context != null) {
                                if (itemView.context is BaseActivity) {
                                    (itemView.context as BaseActivity).openUrl(it.selectedSubItemActionUrl)
                                }
                            }
                        }
                    }
                } else {
                    tvRankSubtitle.visibility = View.GONE
                }
            } else {
                weeklyLayout.visibility = View.GONE
                normalLayout.visibility = View.VISIBLE
                // The whole card is filled only when a champion day item exists; the elvis branch
                // below hides it otherwise.
                ticketDayItem?.let { ticketDayItem ->
                    calendarLayout.setChangeAlphaWhenDisable(false)
                    calendarLayout.setChangeAlphaWhenPress(false)
                    calendarLayout.setBackgroundColor(
                        ColorUtil.applyAlpha(
                            ColorUtil.getThemeColor(com.jaltelio.QDReader.live.R.color.surface_bw_white),
                            0.5f
                        )
                    )
                    
                    //榜单月票
                    monthChampionLayout.visibility = View.VISIBLE
                    monthChampionLayout.setChangeAlphaWhenPress(false)
                    monthChampionLayout.setChangeAlphaWhenDisable(false)
                    // The cover URL is built from the book id alone, and the same URL is loaded
                    // again below for colour sampling.
                    bookCoverView.setWidget(QDUIBookCoverView.BookInfo2(BookCoverUrls.getCoverUrl(ticketDayItem.bookId), 1))
                    // A date that fails to parse yields null, and tvTitle then keeps whatever text
                    // it had from an earlier bind.
                    val calendar = DateUtil2.parseCalendar(
                        ticketDayItem.date,
                        "yyyyMMdd"
                    )
                    calendar?.let {
                        val day = it[Calendar.DAY_OF_MONTH]
                        // Calendar.MONTH counts from 0, so a parsed month value of 2 is shown as
                        // 3.
                        val month = it[Calendar.MONTH] + 1
                        val dateTitle =
                            String.format(
                                getStringById(R.string.ranking_month),
                                month,
                                day
                            )
                        tvTitle.text = dateTitle
                    }
                    
                    tvBookName.text = ticketDayItem.bookName ?: ""
                    tvBookAuthor.text = ticketDayItem.author ?: ""
                    // Tag text is the divider dot followed by the formatted monthly ticket count.
                    tvBookTag.text = StringBuffer()
                        .append(getStringById(com.jaltelio.QDReader.live.R.string.divider_dot))
                        .append(
                            String.format(
                                getStringById(R.string.top_on_list),
                                ticketDayItem.monthTicketCount
                            )
                        )
                    // Tints the card from the cover colours. The tint appears only after the
                    // bitmap load and the palette generation have both finished. A failed load or
                    // a null bitmap leaves the card background unchanged.
                    YWImageLoader.getBitmapAsync(
                        itemView.context,
                        BookCoverUrls.getCoverUrl(ticketDayItem.bookId), object : ImageLoadListener {
                            override fun onSuccess(bitmap: Bitmap?) {
                                bitmap?.let {
                                    Palette.from(it)
                                        .generate(object : Palette.PaletteAsyncListener {
                                            override fun onGenerated(palette: Palette?) {
                                                palette?.let {
                                                    // Uses the palette's dark muted colour, falling back
                                                    // to surface_gray_50 when the palette has none.
                                                    // ColorUtil adjusts that colour before a very low
                                                    // alpha is applied.
                                                    val color = ColorUtil.adjustColor(
                                                        it.getDarkMutedColor(
                                                            ContextCompat.getColor(
                                                                itemView.context,
                                                                com.jaltelio.QDReader.live.R.color.surface_gray_50
                                                            )
                                                        ),
                                                        0.72f, 0.96f
                                                    )
                                                    monthChampionLayout.setBackgroundColor(
                                                        ColorUtil.applyAlpha(
                                                            color,
                                                            0.06f
                                                        )
                                                    )
                                                }
                                            }
                                        })
                                }
                            }
                            
                            override fun onFail(msg: String?) {
                            }
                            
                        })
                    // Opens the book detail page for the champion book, then records a click with
                    // the rank id, site id and category id.
                    monthChampionLayout.setOnClickListener {
                        QDBookDetailActivity.start(itemView.context, this@RankHeadViewHolder.ticketDayItem!!.bookId)
                        val builder = AutoTrackerItem.Builder()
                            .setPn("RankingActivity")
                            .setPdt("9")
                            .setPdid(selectRankId.toString())
                            .setDt("1")
                        AutoTracker.track(
                            builder.setDid(this@RankHeadViewHolder.ticketDayItem!!.bookId.toString())
                                .setSpdt("8")
                                .setSpdid(siteId.toString())
                                .setBtn("monthChampionLayout")
                                .setEx1("6")
                                .setEx2(categoryId.toString())
                                .buildClick()
                        )
                    }
                    // Opens the champion calendar for the current site and rank id, and records
                    // the click.
                    this.calendarLayout.setOnClickListener {
                        QDChampionCalendarActivity.start(itemView.context, siteId, selectRankId)
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn("RankingActivity")
                                .setPdid(selectRankId.toString())
                                .setPdt("9")
                                .setBtn("calendarLayout")
                                .buildClick()
                        )
                    }
                } ?: let {
                    // The let block above ends with a setOnClickListener call, which returns Unit
                    // and never null, so this branch runs only when ticketDayItem is null.
                    monthChampionLayout.visibility = View.GONE
                }
                
                rankBarLayout.visibility = View.VISIBLE
                tvRank.text = desc ?: ""
                rankingListItem?.let {
                    // The info icon appears only when tips are non-empty. If rankingListItem is
                    // null the icon keeps its visibility from an earlier bind.
                    ivRank.visibility =
                        if (TextUtils.isEmpty(it.tips)) View.GONE else View.VISIBLE
                    ivRank.setOnClickListener { showArrowPopupView(ivRank) }
                }
                tvMonthArrow.text = headerEntry ?: ""
                
                // Entry type 1 shows grey text with the arrow visible. Any other type shows blue
                // text with the arrow INVISIBLE, which still reserves its space.
                if (type == 1) {
                    tvMonthArrow.setTextColor(ColorUtil.getThemeColor(com.jaltelio.QDReader.live.R.color.surface_gray_500))
                    ivMonthArrow.visibility = View.VISIBLE
                    DrawableTintUtil.setTintedImage(
                        itemView.context, ivMonthArrow, R.drawable.vector_youjiantou,
                        com.jaltelio.QDReader.live.R.color.surface_gray_500
                    )
                } else {
                    tvMonthArrow.setTextColor(ColorUtil.getThemeColor(com.jaltelio.QDReader.live.R.color.secondary_blue_500))
                    ivMonthArrow.visibility = View.INVISIBLE
                    DrawableTintUtil.setTintedImage(
                        itemView.context, ivMonthArrow, R.drawable.vector_youjiantou,
                        com.jaltelio.QDReader.live.R.color.surface_gray_500
                    )
                }
                rankingListItem?.let { listItem ->
                    listItem.rankSubTabItems.let {
                        if (it.isNullOrEmpty()) {
                            dynamicLayout.visibility = View.GONE
                        } else {
                            dynamicLayout.visibility = View.VISIBLE
                            // Default tab is the last index whose isDefault is 1, or 0 if none is.
                            // For example, flags 0,1,1 give index 2.
                            var currentPosition = 0
                            it.forEachIndexed { index, item ->
                                if (item.isDefault == 1) {
                                    currentPosition = index
                                }
                            }
                            dynamicLayout.layoutManager =
                                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                            // A new tab adapter is built on every bind over the list item's own
                            // sub-tab list.
                            val tabAdapter =
                                object : BaseRecyclerAdapter<RankSubTabItem>(
                                    itemView.context,
                                    R.layout.item_ranking_sub_tab_button, it
                                ) {
                                    override fun convert(holder: BaseRecyclerViewHolder, position: Int, data: RankSubTabItem?) {
                                        data?.let { item ->
                                            val tabButton: QDUIButton = holder.itemView as QDUIButton
                                            tabButton.text = item.tabName
                                            tabButton.gravity = Gravity.CENTER_VERTICAL
                                            // The button at the adapter's current position gets
                                            // state 0 and every other button gets state 1.
                                            if (getCurrentPosition() == position) {
                                                tabButton.setButtonState(0)
                                            } else {
                                                tabButton.setButtonState(1)
                                            }
                                        }
                                    }
                                }
                            // The default index is used only when no tab item is carried over, so
                            // a selection kept by the adapter survives rebinds.
                            if (mCurrentTabItem == null) {
                                mCurrentTabPosition = currentPosition
                            }
                            // If the stored position is past the end of the tab list,
                            // mCurrentTabItem is not refreshed and tvMonthArrow keeps its earlier
                            // visibility.
                            if (mCurrentTabPosition < it.size) {
                                // mCurrentTabItem follows the selected tab position on every
                                // bind. Its actionUrl alone decides whether tvMonthArrow is shown;
                                // with no actionUrl the entry text is hidden.
                                mCurrentTabItem = it[mCurrentTabPosition]
                                mCurrentTabItem?.let {
                                    tvMonthArrow.visibility =
                                        if (TextUtils.isEmpty(it.actionUrl)) View.GONE else View.VISIBLE
                                }
                            }
                            // A tap updates the holder's selection and the adapter position,
                            // notifies the listener, then redraws every button so the state 0
                            // styling moves to the tapped one.
                            tabAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                                override fun onItemClick(view: View?, data: Any?, position: Int) {
                                    (data as RankSubTabItem).let {
                                        mCurrentTabItem = it
                                        mCurrentTabPosition = position
                                        tabAdapter.setCurrentPosition(position)
                                        listener?.onSubTabSelected(it)
                                        tabAdapter.notifyDataSetChanged()
                                    }
                                }
                            })
                            tabAdapter.setCurrentPosition(mCurrentTabPosition)
                            dynamicLayout.adapter = tabAdapter
                        }
                    }
                }
                // Order of precedence: the current tab's actionUrl if it is non-empty; else, for
                // entry type 1, the list item's actionUrl; else listener.onArrowClick. URLs open
                // only when the context is a BaseActivity.
                tvMonthArrow.setOnClickListener {
                    if (mCurrentTabItem != null && !TextUtils.isEmpty(mCurrentTabItem?.actionUrl)) {
                        if (itemView.context != null) {
                            if (itemView.context is BaseActivity) {
                                (itemView.context as BaseActivity).openUrl(mCurrentTabItem?.actionUrl)
                            }
                        }
                    } else {
                        if (type == 1) {
                            rankingListItem?.let {
                                if (itemView.context != null) {
                                    if (itemView.context is BaseActivity) {
                                        (itemView.context as BaseActivity).openUrl(it.actionUrl)
                                    }
                                }
                            }
                        } else {
                            listener?.onArrowClick()
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes all header state into the holder, lets setupData lay it out, then reads the tab
     * selection back. The holder may seed or change mCurrentTabItem and mCurrentTabPosition while
     * binding.
     */
    override fun onBindHeaderItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RankHeadViewHolder) {
            holder.selectRankId = mSelectRankId
            holder.desc = mHeaderDesc
            holder.headerEntry = mHeaderEntry
            holder.type = mHeaderEntryType
            holder.siteId = mSiteId
            holder.categoryId = mCategoryId
            holder.rankingListItem = mRankingListItem
            holder.ticketDayItem = monthTicketDayItem
            holder.listener = mListener
            holder.mCurrentTabItem = mCurrentTabItem
            holder.mCurrentTabPosition = mCurrentTabPosition
            holder.setupData()
            // Without this copy-back, the default tab chosen inside setupData would be lost, and
            // the next bind would reseed it from the null item again.
            mCurrentTabItem = holder.mCurrentTabItem
            mCurrentTabPosition = holder.mCurrentTabPosition
        }
    }
}
