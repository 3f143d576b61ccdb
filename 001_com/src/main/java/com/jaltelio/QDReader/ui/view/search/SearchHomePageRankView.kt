/*
 * Shows a search home page ranking card that holds either a book ranking or a tag ranking, with
 * two header tabs that switch between the first and second entry of the list passed in.
 * setBookRankList or setTagRankList stores the list, restyles the header, resets selectedTab to 0
 * and renders the first entry. The rendering is done by setBookRank or setTagRank, which feed the
 * one shared RecyclerView through a BookItemAdapter or TagItemAdapter created on first use, and
 * rebind the more link. Tab clicks update selectedTab before rendering, because the render methods
 * color the tabs from it. Every click and every bound row also sends a tracking event.
 */
package com.jaltelio.QDReader.ui.view.search

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.util.TextCleanUtils
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.search.SearchBookRankBean
import com.jaltelio.QDReader.repository.entity.search.SearchTagRankBean
import com.jaltelio.QDReader.ui.activity.QDTagSortActivity
import com.jaltelio.QDReader.util.NavigationHelper

import app.skin.SkinManager2.getColor

import kotlin.jvm.JvmOverloads

/**
 * 搜索主页榜单
 */
class SearchHomePageRankView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * These views are assigned once in init from the inflated layout, so inflation must happen
     * before any of them is read.
     */
    private val rootView: View
    private val titleView: TextView
    private val allTab: TextView
    private val hotTab: TextView
    private val contentList: RecyclerView
    private val moreView: TextView
    private val backgroundLayout: QDUIRoundFrameLayout
    private val backgroundShape: ImageView
    private val headerContainer: View

    /**
     * Hold copies of the latest lists passed in. The tab listeners index them at 0 and 1 with
     * getOrNull, so with a one-entry list the second tab's click sets selectedTab to 1 but renders
     * nothing, leaving the rows and tab colors as they were.
     */
    private val bookRanks = mutableListOf<SearchBookRankBean>()
    private val tagRanks = mutableListOf<SearchTagRankBean>()

    /**
     * Both adapters stay null until their kind of ranking is first rendered. They take turns on
     * the single contentList.
     */
    private var bookAdapter: BookItemAdapter? = null
    private var tagAdapter: TagItemAdapter? = null

    /**
     * 0-默认为总榜抬头，1-热度榜抬头
     */
    private var selectedTab: Int = 0

    init {
        // With attachToRoot set to true the layout becomes a child of this FrameLayout and the
        // call returns this view, so the lookups below search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_search_home_page_rank, this, true)
        titleView = rootView.findViewById(R.id.tvTitle)
        allTab = rootView.findViewById(R.id.tvAll)
        hotTab = rootView.findViewById(R.id.tvHot)
        contentList = rootView.findViewById(R.id.rvContent)
        moreView = rootView.findViewById(R.id.tvMore)
        backgroundLayout = rootView.findViewById(R.id.layBg)
        backgroundShape = rootView.findViewById(R.id.ivBgShape)
        headerContainer = rootView.findViewById(R.id.lay)
    }

    /**
     * An empty list returns at once and leaves the previous content and listeners as they were.
     * Otherwise each call replaces both tab listeners, so only those bound to the latest list stay
     * active.
     */
    fun setBookRankList(bookBeanList: List<SearchBookRankBean>) {
        if (bookBeanList.isEmpty()) return

        refreshHeaderState(isBookRank = true)

        bookRanks.clear()
        bookRanks.addAll(bookBeanList)

        backgroundLayout.setBackgroundGradientColor(getColor(R.color.o5), getColor(R.color.d6))
        backgroundShape.setImageResource(R.drawable.ez)
        titleView.text = context.getString(R.string.c05)
        titleView.setTextColor(getColor(R.color.zm))
        allTab.text = context.getString(R.string.ddq)
        hotTab.text = context.getString(R.string.bzc)

        // Reset before setBookRank runs, because setBookRank picks the tab colors from
        // selectedTab.
        selectedTab = 0
        // Taken from the first entry only. Both tab listeners capture it and report it as spdid,
        // whichever tab is clicked.
        var topId = 0L
        bookRanks.getOrNull(0)?.let {
            setBookRank(it)
            topId = it.topId
        }

        allTab.setOnClickListener {
            // A click on the tab that is already selected only records the view click. It neither
            // renders again nor sends the AutoTracker event.
            if (selectedTab == 0) {
                AppClickTracker.trackView(it)
                return@setOnClickListener
            }
            // Set before setBookRank so the newly selected tab gets the selected color.
            selectedTab = 0
            bookRanks.getOrNull(0)?.let {
                setBookRank(it)
            }
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("NewSearchHomePageFragment")
                    .setCol("zppaihangbang")
                    .setBtn("tvAll")
                    .setSpdt("9")
                    .setSpdid(topId.toString())
                    .buildClick()
            )
            AppClickTracker.trackView(it)
        }
        hotTab.setOnClickListener {
            if (selectedTab == 1) {
                AppClickTracker.trackView(it)
                return@setOnClickListener
            }
            selectedTab = 1
            bookRanks.getOrNull(1)?.let {
                setBookRank(it)
            }
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("NewSearchHomePageFragment")
                    .setCol("zppaihangbang")
                    .setBtn("tvAll")
                    .setSpdt("9")
                    .setSpdid(topId.toString())
                    .buildClick()
            )
            AppClickTracker.trackView(it)
        }
    }

    /**
     * Follows the same flow as setBookRankList with tag styling and header margins. Its tab events
     * carry no spdt or spdid.
     */
    fun setTagRankList(tagBeanList: List<SearchTagRankBean>) {
        if (tagBeanList.isEmpty()) return

        refreshHeaderState(isBookRank = false)
        backgroundLayout.setBackgroundGradientColor(getColor(R.color.gd), getColor(R.color.d1))
        titleView.text = context.getString(R.string.c00)
        titleView.setTextColor(getColor(R.color.a1k))
        backgroundShape.setImageResource(R.drawable.f0)
        allTab.text = context.getString(R.string.lq)
        hotTab.text = context.getString(R.string.lm)

        tagRanks.clear()
        tagRanks.addAll(tagBeanList)

        // Reset before setTagRank, which colors the tabs from selectedTab.
        selectedTab = 0
        tagRanks.getOrNull(0)?.let {
            setTagRank(it)
        }

        allTab.setOnClickListener {
            if (selectedTab == 0) {
                AppClickTracker.trackView(it)
                return@setOnClickListener
            }
            selectedTab = 0
            tagRanks.getOrNull(0)?.let {
                setTagRank(it)
            }
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("NewSearchHomePageFragment")
                    .setCol("bqpaihangbang")
                    .setBtn("tvAll")
                    .buildClick()
            )
            AppClickTracker.trackView(it)
        }
        hotTab.setOnClickListener {
            if (selectedTab == 1) {
                AppClickTracker.trackView(it)
                return@setOnClickListener
            }
            selectedTab = 1
            tagRanks.getOrNull(1)?.let {
                setTagRank(it)
            }
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("NewSearchHomePageFragment")
                    .setCol("bqpaihangbang")
                    .setBtn("tvAll")
                    .buildClick()
            )
            AppClickTracker.trackView(it)
        }
    }

    /**
     * Copies bookRank.bookList into a fresh list, so a null or empty list gives an empty list and
     * the RecyclerView shows no rows. It then swaps the list into the adapter and rebinds the more
     * link to this rank.
     */
    private fun setBookRank(bookRank: SearchBookRankBean) {
        val bookList = mutableListOf<SearchBookRankBean.BookListBean>()

        // The selected tab gets a2_ and the other gets a26. For example, selectedTab 1 colors
        // hotTab a2_ and allTab a26.
        if (selectedTab == 0) {
            allTab.setTextColor(getColor(R.color.a2_))
            hotTab.setTextColor(getColor(R.color.a26))
        } else {
            hotTab.setTextColor(getColor(R.color.a2_))
            allTab.setTextColor(getColor(R.color.a26))
        }

        bookRank.bookList?.let {
            if (it.isNotEmpty()) {
                bookList.addAll(it)
            }
        }
        // The adapter, its click listener and the layout manager are created only on the first
        // call. Later calls swap the adapter's values and topId, and attach it again if needed.
        if (bookAdapter == null) {
            bookAdapter = BookItemAdapter(context, R.layout.item_item_search_new_rank, bookList)
            bookAdapter!!.topId = bookRank.topId
            bookAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, item: Any?, position: Int) {
                    // A bookId of 0 or less skips navigation, but the click is still tracked.
                    if (item is SearchBookRankBean.BookListBean) {
                        val bookId = item.bookId
                        if (bookId > 0) {
                            context.let {
                                NavigationHelper.openBookDetailByType(
                                    it,
                                    bookId,
                                    QDBookType.TEXT.value,
                                    item.sp.orEmpty()
                                )
                            }
                        }
                        // Reads bookAdapter's topId when the click happens, not the bookRank of
                        // the first call, so spdid matches the rank currently shown.
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn("NewSearchHomePageFragment")
                                .setCol("zppaihangbang")
                                .setBtn("bookItemLayout")
                                .setDt("1")
                                .setDid("$bookId")
                                .setSpdt("9")
                                .setSpdid("${bookAdapter!!.topId}")
                                .setEx4(item.sp)
                                .buildClick()
                        )
                    }
                }
            })
            // The layout manager is set only when the first adapter of either kind is created
            // here. Later swaps keep the existing one.
            contentList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            contentList.adapter = bookAdapter
        } else {
            bookAdapter!!.topId = bookRank.topId
            bookAdapter!!.values = bookList
            // Compares by identity. It reattaches only when another adapter, such as tagAdapter,
            // was set on contentList in between.
            if (contentList.adapter !== bookAdapter) {
                contentList.adapter = bookAdapter
            }
        }
        // Replaced on every render, so it opens the actionUrl of the rank now shown. A null or
        // empty actionUrl only sends the tracking events.
        moreView.setOnClickListener {
            bookRank.actionUrl?.run {
                if (isNotEmpty()) {
                    ActionUrlProcess.process(context, Uri.parse(this))
                }
            }

            AutoTracker.track(
                AutoTrackerItem.Builder().setPn("NewSearchHomePageFragment").setCol("zppaihangbang")
                    .setBtn("tvMore").setSpdt("9").setSpdid(bookRank.topId.toString()).buildClick()
            )

            AppClickTracker.trackView(it)
        }
    }

    /**
     * Mirrors setBookRank for tags, without topId. Unlike setBookRank, its else branch only swaps
     * values and does not reattach tagAdapter to contentList.
     */
    private fun setTagRank(tagRank: SearchTagRankBean) {
        val tagList = mutableListOf<SearchTagRankBean.TagListBean>()

        if (selectedTab == 0) {
            allTab.setTextColor(getColor(R.color.a2_))
            hotTab.setTextColor(getColor(R.color.a26))
        } else {
            hotTab.setTextColor(getColor(R.color.a2_))
            allTab.setTextColor(getColor(R.color.a26))
        }

        tagRank.tagList?.let {
            if (it.isNotEmpty()) {
                tagList.addAll(it)
            }
        }
        if (tagAdapter == null) {
            tagAdapter = TagItemAdapter(context, R.layout.item_item_search_new_rank, tagList)
            tagAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, item: Any?, position: Int) {
                    if (item is SearchTagRankBean.TagListBean) {
                        val tagId = item.tagId
                        // A tagId of 0 or less skips opening QDTagSortActivity, but the click is
                        // still tracked.
                        if (tagId > 0) {
                            context?.let {
                                QDTagSortActivity.start(it, tagId)
                            }
                        }

                        AutoTracker.track(
                            AutoTrackerItem.Builder().setPn("NewSearchHomePageFragment")
                                .setCol("bqpaihangbang")
                                .setBtn("tagItemLayout")
                                .setDt("6")
                                .setDid("$tagId")
                                .setEx4("$tagId")
                                .buildClick()
                        )
                    }
                }
            })
            contentList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            contentList.adapter = tagAdapter
        } else {
            tagAdapter!!.values = tagList
        }
        // Replaced on every render so it follows the tag rank now shown. A null or empty actionUrl
        // only sends the tracking events.
        moreView.setOnClickListener {
            tagRank.actionUrl?.run {
                if (isNotEmpty()) {
                    ActionUrlProcess.process(context, Uri.parse(this))
                }
            }

            AutoTracker.track(
                AutoTrackerItem.Builder().setPn("NewSearchHomePageFragment").setCol("bqpaihangbang")
                    .setBtn("tvMore").buildClick()
            )
            AppClickTracker.trackView(it)
        }
    }

    private fun refreshHeaderState(isBookRank: Boolean) {
        // The margins are changed on the existing params object. If the params are not
        // MarginLayoutParams, nothing changes.
        val marginLayoutParams = headerContainer.layoutParams

        if (marginLayoutParams is ViewGroup.MarginLayoutParams) {
            // The book layout gets 12dp on the left and 8dp on the right. The tag layout gets 0dp
            // on the left and 12dp on the right.
            if (isBookRank) {
                marginLayoutParams.leftMargin = DensityUtil.dpToPx(12f)
                marginLayoutParams.rightMargin = DensityUtil.dpToPx(8f)
            } else {
                marginLayoutParams.leftMargin = DensityUtil.dpToPx(0f)
                marginLayoutParams.rightMargin = DensityUtil.dpToPx(12f)
            }
        }
    }

    /**
     * Binds one ranking row for each BookListBean. Its topId is set from outside by setBookRank
     * before rows are bound.
     */
    class BookItemAdapter(context: Context, itemLayoutId: Int, values: List<SearchBookRankBean.BookListBean>?) :
        BaseRecyclerAdapter<SearchBookRankBean.BookListBean>(context, itemLayoutId, values) {

        /**
         * topId is reported as spdid in each row's exposure event. It is assigned each time a rank
         * is shown.
         */
        var topId: Long = 0

        @SuppressLint("SetTextI18n")
        override fun convert(
            holder: BaseViewHolder,
            position: Int,
            item: SearchBookRankBean.BookListBean?
        ) {
            // A null item returns early and leaves whatever the holder showed from an earlier
            // bind.
            item ?: return
            val rankNum = item.rankNum
            val bookName = item.bookName
            val bookIntro = item.intro
            val score = item.score

            val rankLayout: QDUIRoundLinearLayout = holder.getView(R.id.layoutRankNum)
            val rankNumView: TextView = holder.getView(R.id.tvNum)
            val bookNameView: TextView = holder.getView(R.id.tvBookName)
            val hotDegreeView: TextView = holder.getView(R.id.tvHotDegree)
            val bookDescView: TextView = holder.getView(R.id.tvBookDesc)
            val lineView: View = holder.getView(R.id.vLine)
            FontHelper.applyFont(rankNumView)

            rankNumView.text = "$rankNum"

            // Any rankNum below 4, including 0 or negative values, gets the gradient badge and a
            // visible description. For example, rankNum 3 gets the gradient and its intro is
            // shown, while rankNum 4 gets the flat a3b background and its intro is hidden.
            if (rankNum < 4) {
                rankNumView.setTextColor(getColor(R.color.y0))
                rankLayout.setBackgroundGradientColor(
                    getColor(R.color.nz),
                    getColor(R.color.o0)
                )
            } else {
                rankNumView.setTextColor(getColor(R.color.a25))
                rankLayout.setBackgroundColor(getColor(R.color.a3b))
            }

            // INVISIBLE rather than GONE keeps the name's space, so the row layout does not shift
            // when the name is missing.
            bookNameView.visibility = if (bookName.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            bookNameView.text = bookName.orEmpty()

            val bookDescString = TextCleanUtils.removeBlankAndNewlines(bookIntro)
            bookDescView.text = bookDescString
            // The output of NumberFormatter.formatChinese for the score is followed directly by
            // item.unit, with no separator.
            hotDegreeView.text = "${NumberFormatter.formatChinese(score)}${item.unit}"
            // The divider is hidden only on the last row. With 5 values, positions 0 to 3 show it
            // and position 4 hides it.
            lineView.setVisible(position != values.size - 1)
            bookDescView.setVisible(rankNum < 4)

            // Sent with buildCol on every bind, so a row that scrolls back into view is reported
            // again. The spdid is the topId held at bind time.
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("NewSearchHomePageFragment")
                    .setCol("zppaihangbang")
                    .setDt("1")
                    .setDid("${item.bookId}")
                    .setSpdt("9")
                    .setSpdid("$topId")
                    .setEx4(item.sp)
                    .buildCol()
            )
        }
    }

    /**
     * Reuses the book row layout and view ids. In tag rows, tvBookName shows the tag name and
     * tvHotDegree shows the formatted book count.
     */
    class TagItemAdapter(context: Context, itemLayoutId: Int, values: List<SearchTagRankBean.TagListBean>?) :
        BaseRecyclerAdapter<SearchTagRankBean.TagListBean>(context, itemLayoutId, values) {
        @SuppressLint("SetTextI18n")
        override fun convert(
            holder: BaseViewHolder,
            position: Int,
            item: SearchTagRankBean.TagListBean?
        ) {
            // A null item returns early and leaves whatever the holder showed from an earlier
            // bind.
            item ?: return
            val rankNum = item.rankNum
            val tagName = item.tagName
            val intro = item.intro
            val bookNum = item.bookNum

            val rankLayout: QDUIRoundLinearLayout = holder.getView(R.id.layoutRankNum)
            val rankNumView: TextView = holder.getView(R.id.tvNum)
            val tagNameView: TextView = holder.getView(R.id.tvBookName)
            val bookNumView: TextView = holder.getView(R.id.tvHotDegree)
            val introView: TextView = holder.getView(R.id.tvBookDesc)
            val lineView: View = holder.getView(R.id.vLine)
            FontHelper.applyFont(rankNumView)

            rankNumView.text = "$rankNum"

            // Uses the same rule as book rows: ranks below 4 get the gradient badge and a visible
            // intro, and the rest get a flat badge with the intro hidden.
            if (rankNum < 4) {
                rankNumView.setTextColor(getColor(R.color.y0))
                rankLayout.setBackgroundGradientColor(
                    getColor(R.color.nz),
                    getColor(R.color.o0)
                )
            } else {
                rankNumView.setTextColor(getColor(R.color.a25))
                rankLayout.setBackgroundColor(getColor(R.color.a3b))
            }

            tagNameView.visibility = if (tagName.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            tagNameView.text = tagName.orEmpty()

            val introDescString = TextCleanUtils.removeBlankAndNewlines(intro)
            introView.text = introDescString
            bookNumView.text = "${NumberFormatter.formatChinese(bookNum)}${item.unit}"
            // The divider is hidden only on the row at position values.size - 1.
            lineView.setVisible(position != values.size - 1)
            introView.setVisible(rankNum < 4)

            // Sent on every bind, with the tag id used as both did and ex4.
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("NewSearchHomePageFragment")
                    .setCol("bqpaihangbang")
                    .setDt("6")
                    .setDid("${item.tagId}")
                    .setEx4("${item.tagId}")
                    .buildCol()
            )
        }
    }
}
