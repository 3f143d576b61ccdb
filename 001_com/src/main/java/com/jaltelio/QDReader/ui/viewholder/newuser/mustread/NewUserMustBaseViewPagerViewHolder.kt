/*
 * Shows several ranked book lists as the pages of a ViewPager, with a TabLayout strip above it,
 * inside one card. bindView asks the subclass for the page count, each page's books and each
 * page's title. It builds one RecyclerView per page through initRankView and collects them in
 * views, which it then gives to a QDViewPagerAdapter before linking the tabs to the pager. Each
 * tab's text is read back from the tag stored on its page view, and onTabSelected and
 * onTabUnselected recolour the custom tab views. Book exposures, book and read clicks, "more" and
 * "switch" clicks are all sent to AutoTracker, with the page index mapped to spdt and spdid by the
 * subclass.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.mustread

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.skin.SkinManager2
import com.google.android.material.tabs.TabLayout
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter
import com.jaltelio.QDReader.repository.entity.newuser.mustread.CardBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserCardVerticalAdapter
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserMustReadViewAdapter

/**
 * 榜单列表
 */
abstract class NewUserMustBaseViewPagerViewHolder(
        view: ViewGroup,
        private var eventListener: NewUserMustReadViewAdapter.EventCallback?,
        isFragment: Boolean,
        col: String
) : NewUserMustReadBaseViewHolder<CardBean>(view.inflateLayout(R.layout.newusermustread_ranking_list_layout), isFragment, col), TabLayout.OnTabSelectedListener {

    /**
     * Each view is looked up from mView only on first access, so none of these lookups runs before
     * the base class has set mView.
     */
    private val vpRanks: ViewPager by lazy { mView.findViewById<ViewPager>(R.id.vpRanks)}
    private val tabView: TabLayout by lazy { mView.findViewById<TabLayout>(R.id.tabView)}
    private val tvTitle: TextView by lazy { mView.findViewById<TextView>(R.id.tvTitle)}
    private val llMore: LinearLayout by lazy { mView.findViewById<LinearLayout>(R.id.llMore)}
    private val llSwitch: LinearLayout by lazy { mView.findViewById<LinearLayout>(R.id.llSwitch)}
    private val tvMore: TextView by lazy { mView.findViewById<TextView>(R.id.tvMore)}

    /**
     * Holds the card from the latest bindView, including null, so subclasses can reach it outside
     * bindView.
     */
    protected var cardBean: CardBean? = null
    /**
     * Page views in page order: index i is ViewPager item i and tab i, which refreshPageItem and
     * the tab-title loop rely on.
     */
    private val views = ArrayList<View>()

    /**
     * Returns null when context is null, and bindView then skips that page, so views can end up
     * shorter than getPagerCount().
     */
    private fun initRankView(list: List<MustBookItem>?, subPosition: Int): RecyclerView? {
        val context = context ?: return null
        val rvRank = RecyclerView(context)
        rvRank.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        rvRank.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        rvRank.layoutManager = LinearLayoutManager(context)

        // The subclass's needRankNum() answer is handed to every page's adapter.
        val adapter = NewUserCardVerticalAdapter(
            context,
            false,
            needRankNum()
        )

        // subPosition is captured per page, so a click on page 2 reports getSpdt(2) and
        // getSpdid(2); both handlers only send tracking events.
        adapter.eventListener = object : NewUserCardVerticalAdapter.VerticalEventListener {
            override fun onBookDetailClick(position: Int, item: MustBookItem) {
                AutoTracker.track(
                        AutoTrackerItem.Builder()
                                .setPn(tag)
                                .setDt("1")
                                .setBtn("itemView")
                                .setDid(item.bookId.toString())
                                .setCol(col)
                                .setAbtest(item.abTest)
                                .setPos(colPos.toString())
                                .setSpdt(getSpdt(subPosition))
                                .setSpdid(getSpdid(subPosition))
                                .buildClick()
                )
            }

            override fun onOpenReadClick(position: Int, item: MustBookItem) {
                AutoTracker.track(
                        AutoTrackerItem.Builder()
                                .setPn(tag)
                                .setDt("1")
                                .setBtn("btnRead")
                                .setDid(item.bookId.toString())
                                .setCol(col)
                                .setAbtest(item.abTest)
                                .setPos(colPos.toString())
                                .setSpdt(getSpdt(subPosition))
                                .setSpdid(getSpdid(subPosition))
                                .buildClick()
                )
            }

            override fun onNegativeClick(view: View, position: Int, item: MustBookItem) {

            }
        }

        rvRank.adapter = adapter

        adapter.setData(list)

        // Sends one exposure event per book each time the page is built, for example 3 pages of 5
        // books give 15 events per bindView; a null list sends none.
        list?.forEach {
            AutoTracker.track(AutoTrackerItem.Builder()
                .setPn(tag)
                .setDt("1")
                .setDid(it.bookId.toString())
                .setCol(col)
                .setAbtest(it.abTest)
                .setPos(colPos.toString())
                .setSpdt(getSpdt(subPosition))
                .setSpdid(getSpdid(subPosition))
                .buildCol())
        }
        return rvRank
    }

    /**
     * Rebuilds every page, the "more" and "switch" rows, the pager height and the tabs from data;
     * with null data only the empty pager and tab setup run.
     */
    override fun bindView(data: CardBean?) {
        super.bindView(data)
        cardBean = data
        // Clearing first stops a rebind of a reused holder from adding the new pages after the old
        // ones.
        views.clear()
        // Tracks the longest page so the pager can be sized to fit it, for example pages of 3, 5
        // and 4 books give 5.
        var maxSize = 0
        if (data != null) {
            tvTitle.text = data.cardName
            val pagerCount = getPagerCount()
            (0 until pagerCount).forEach {
                val itemBooksList = getItemBooksList(it)

                val size = itemBooksList?.size?:0
                if (size > maxSize) {
                    maxSize = size
                }

                // The page title is kept in the view's tag and read back later as the tab text.
                initRankView(itemBooksList, it)?.apply {
                    tag = getPagerItemTitle(it)
                    views.add(this)
                }
            }

            val more = data.more
            // The "more" row appears only when more exists and its text is non-empty; a click
            // passes the currently shown page index to moreClick.
            if (more != null && !TextUtils.isEmpty(more.text)) {
                llMore.visibility = View.VISIBLE
                tvMore.text = more.text
                llMore.setOnClickListener {
                    moreClick(data, vpRanks.currentItem)
                    AppClickTracker.trackView(it)
                }
            } else {
                llMore.visibility = View.GONE
            }

            // The row is visible only when enableSwitch is exactly 1, though the listener is
            // attached in both cases.
            llSwitch.visibility = if (data.enableSwitch == 1) View.VISIBLE else View.GONE
            llSwitch.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    // Forwards this holder's adapter position, the card and the current page; with
                    // no eventListener only the tracking runs.
                    eventListener?.switchClick(adapterPosition, data, vpRanks.currentItem)
                    AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn(tag)
                        .setBtn("llSwitch")
                        .setCol(col)
                        .buildClick());
                    AppClickTracker.trackView(view)
                }
            })
            // 根据最大列表项的大小设置viewPager的高度
            vpRanks.layoutParams.height = (maxSize * 104).intToPixels()
        }

        // With null data, views is empty and the pager gets no pages.
        vpRanks.adapter = QDViewPagerAdapter(views)

        // setupWithViewPager creates one tab per adapter page; their contents are replaced by
        // custom views below.
        tabView.setupWithViewPager(vpRanks)
        tabView.tabMode = TabLayout.MODE_SCROLLABLE
        tabView.tabGravity = TabLayout.GRAVITY_FILL
        tabView.tabRippleColor = ColorStateList.valueOf(getThemeColor(R.color.a3b))
        // The indicator is made transparent because the selected tab is shown by recolouring its
        // custom view instead.
        tabView.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                context!!,
                android.R.color.transparent
            )
        )
        val tabCount = tabView.tabCount
        for (i in 0 until tabCount) {
            val tabAt = tabView.getTabAt(i)
            val tabInflate = LayoutInflater.from(context).inflate(R.layout.newusermustread_rank_tab_item, null)
            // The tag was set to a String, so the cast holds; an index with no page view gets an
            // empty title.
            tabInflate.findViewById<TextView>(R.id.tvTitle).text = (views.getOrNull(i)?.tag ?: "") as CharSequence
            tabAt?.customView = tabInflate
        }

        tabView.addOnTabSelectedListener(this)
        val currentItem = vpRanks.currentItem
        // The custom views are attached after the tabs were created and selected, so the selected
        // style is applied here by hand; getTabAt returns null with no tabs, which onTabSelected
        // ignores.
        if (currentItem >= 0) {
            onTabSelected(tabView.getTabAt(currentItem))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Puts back the unselected text and background colours from SkinManager2.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab ?: return
        tab.customView?.let {
            val tvTitle = it.findViewById<TextView>(R.id.tvTitle)
            val rootContent = it.findViewById<QDUIRoundFrameLayout>(R.id.rootContent)
            tvTitle.setTextColor(SkinManager2.getColor(R.color.a2_))
            rootContent.roundDrawable?.setGradientColors(intArrayOf(SkinManager2.getColor(R.color.a3b)))
        }
    }

    /**
     * Applies the selected text and background colours; a tab with no custom view is left as is.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab ?: return
        tab.customView?.let {
            val tvTitle = it.findViewById<TextView>(R.id.tvTitle)
            val rootContent = it.findViewById<QDUIRoundFrameLayout>(R.id.rootContent)
            tvTitle.setTextColor(SkinManager2.getColor(R.color.zm))
            rootContent.roundDrawable?.setGradientColors(intArrayOf(SkinManager2.getColor(R.color.zl)))
        }
    }

    /**
     * 刷新某子页
     */
    fun refreshPageItem(index: Int) {
        (views.getOrNull(index) as? RecyclerView)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Reapplies the selected colours to the current tab without rebuilding any pages.
     */
    fun refreshTabView() {
        val currentItem = vpRanks.currentItem
        if (currentItem >= 0) {
            onTabSelected(tabView.getTabAt(vpRanks.currentItem))
        }
    }

    /**
     * Decides the third argument given to each page's NewUserCardVerticalAdapter.
     */
    abstract fun needRankNum(): Boolean

    /**
     * 获取子页数量
     */
    abstract fun getPagerCount(): Int

    /**
     * A null result counts as size 0 when the pager height is worked out.
     */
    abstract fun getItemBooksList(pageIndex: Int): List<MustBookItem>?

    abstract fun getPagerItemTitle(pageIndex: Int): String

    /**
     * 根据当前的tab索引获取spdt
     */
    abstract fun getSpdt(subPosition: Int): String

    /**
     * 根据当前的tab索引获取spdid
     */
    abstract fun getSpdid(subPosition: Int): String

    /**
     * 点击更多时回调，subPosition为当前的tab索引
     */
    abstract fun moreClick(data: CardBean?, subPosition: Int)
}
