/*
 * Shows a set of ranking lists as swipeable pages under a tab indicator, with an optional "more"
 * link and a description for the current page. Assigning rankItem copies the entries, resets the
 * per-page load flags and marks the pages for rebuilding. render then builds one
 * BookStoreRankModuleView per entry, installs a new RankPagerAdapter over them and binds the tabs
 * to the pager. setupWidget must run before render, because render calls the lateinit page
 * listener directly. That listener refreshes and describes the selected page and sends a click
 * event, and while dragging it refreshes the neighbouring page at most once.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.RankData
import com.jaltelio.QDReader.ui.modules.bookstore.BookStoreRankModuleView
import com.jaltelio.QDReader.util.getBaseActivity

class BookStoreRankWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BookStoreBaseWidget(context, attrs, defStyleAttr) {

    /**
     * 榜单数据的集合
     */
    var rankItem: MutableList<RankData> = mutableListOf()
        set(value) {
            // Entries are copied into this widget's own list instead of keeping the caller's list
            // object.
            field.clear()
            field.addAll(value)
            // A fresh all-false array sized to the new list lets every page be preloaded by a drag
            // once more.
            loadSign = BooleanArray(value.size)
            // Makes the next render rebuild the page views and adapter instead of only notifying
            // the old adapter.
            isNeedChange = true
        }

    var tagId: Long? = null
    var actionText: String = ""
    var actionUrl: String = ""

    /**
     * 需要加载数据的榜单view的集合
     */
    private var pageViews: MutableList<View> = ArrayList()

    /**
     * 内部adapter
     */
    private var mAdapter: RankPagerAdapter? = null
    /**
     * 每一个滑动view加载标志数组
     */
    private var loadSign: BooleanArray = booleanArrayOf()
    /**
     * 内部滑动监听
     */
    private lateinit var pagerChangeListener: ViewPager.OnPageChangeListener
    /**
     * Set by the rankItem setter and cleared once render has rebuilt the pages.
     */
    private var isNeedChange = false

    override fun getLayoutId(): Int = R.layout.widget_book_store_rank_book

    override fun setupWidget() {
        findViewById<QDUIViewPagerIndicator>(ViewIds.tabRank).setShapeIndicator(true)
        pagerChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                showDesc(position)
                // pageViews lines up with rankItem by index because render builds the views in
                // list order.
                val view = pageViews[position]
                (view as? BookStoreRankModuleView)?.refreshBooks()
                // The tracking event is sent only while containerView is non-null.
                containerView?.let {
                    var pn: String
                    var dt: String
                    var did: String
                    val contextName = context.javaClass.name
                    // The event's page fields depend on the context class. For example, in
                    // QDTagSortActivity with tagId 42, pn is "QDTagSortActivity", pdt is "6" and
                    // pdid is "42". Anywhere else, pdt is "8" and pdid is siteId.
                    if (contextName.contains("QDTagSortActivity")) {
                        pn = "QDTagSortActivity"
                        dt = "6"
                        // A null tagId becomes the text "null" through toString.
                        did = tagId.toString().ifEmpty { "null" }
                    } else {
                        pn = "BookStoreRebornFragment"
                        dt = "8"
                        did = siteId.toString()
                    }
                    AutoTracker.trackClick(
                        AutoTrackerItem.Builder()
                            .setPn(pn)
                            .setCol(colName)
                            .setPdt(dt)
                            .setPdid(did)
                            .setBtn("rankTab")
                            .setDt("9")
                            .setDid(rankItem[position].rankId)
                            .setEx3(cardPosition.toString())
                            .buildClick()
                    )
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // A positive offset means the page after position is coming into view, so it is
                // refreshed once. Its flag then stops repeated scroll callbacks from refreshing it
                // again.
                if (positionOffsetPixels > 0) {
                    if (position + 1 < rankItem.size) {
                        if (!loadSign[position + 1]) {
                            val view = pageViews[position + 1]
                            if (view is BookStoreRankModuleView) {
                                view.refreshBooks()
                                loadSign[position + 1] = true
                            }
                        }
                    }
                } else if (positionOffsetPixels < 0) {
                    // A negative offset leads to the page before position, handled with the same
                    // once-only flag.
                    val rightPos = position - 1
                    if (rightPos >= 0) {
                        if (!loadSign[rightPos]) {
                            val view = pageViews[rightPos]
                            if (view is BookStoreRankModuleView) {
                                view.refreshBooks()
                                loadSign[rightPos] = true
                            }
                        }
                    }
                }
            }

            // Scroll state changes need no handling.
            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        findViewById<ViewPager>(ViewIds.pagerRank).addOnPageChangeListener(pagerChangeListener)
    }

    override fun render() {
        // The "more" link is shown only when actionUrl is non-empty. A click opens the URL through
        // the base activity and then records a view event.
        if (actionUrl.isNotEmpty()) {
            findViewById<QDUIRoundLinearLayout>(ViewIds.layoutMore).visibility = VISIBLE
            findViewById<TextView>(ViewIds.tvMore).text = actionText
            findViewById<QDUIRoundLinearLayout>(ViewIds.layoutMore).setOnClickListener {
                containerView?.context?.getBaseActivity()?.openInternalUrl(actionUrl)
                AppClickTracker.trackView(it)
            }
        } else {
            findViewById<QDUIRoundLinearLayout>(ViewIds.layoutMore).visibility = GONE
        }
        if (rankItem.isNotEmpty()) {
            val tab: QDUIViewPagerIndicator = findViewById(ViewIds.tabRank)
            // Setting the limit to the page count keeps every page instantiated, so pages that
            // have loaded keep their content.
            findViewById<ViewPager>(ViewIds.pagerRank).offscreenPageLimit = rankItem.size
            // Rebuild after the data was replaced or on the first render. For example, three ranks
            // give three views, and only the first is passed true by setRankData.
            if (isNeedChange || mAdapter == null) {
                // 需要重新生成view
                pageViews.clear()
                rankItem.forEachIndexed { index, rankData ->
                    val rankView = BookStoreRankModuleView(context)
                    rankView.mStrategyIds = strategyIds
                    rankView.mCardPosition = cardPosition
                    rankView.mSiteId = siteId
                    rankView.mColName = colName
                    rankView.mTagId = tagId
                    rankView.setRankData(rankData, index == 0)
                    pageViews.add(rankView)
                }
                // A new adapter is installed so the pager picks up the new page count and views.
                mAdapter = RankPagerAdapter()
                findViewById<ViewPager>(ViewIds.pagerRank).adapter = mAdapter
                isNeedChange = false
            } else {
                // 不需要重新生成，只需要数据刷新
                mAdapter?.notifyDataSetChanged()
            }
            // The tabs are rebound on every render and take their titles from getPageTitle, which
            // returns each rankName.
            tab.setupWithViewPager(findViewById(ViewIds.pagerRank))
            val viewPager: ViewPager = findViewById(ViewIds.pagerRank)
            // When the pager is on page 0, the listener is called directly so the first page also
            // gets its description, refresh and tracking.
            if (viewPager.currentItem == 0) {
                pagerChangeListener.onPageSelected(0)
            }
        }
    }

    /**
     * The description box is hidden when the entry's desc is null or empty.
     */
    private fun showDesc(position: Int) {
        val desc = rankItem[position].desc
        if (desc.isNullOrEmpty()) {
            findViewById<QDUIRoundLinearLayout>(ViewIds.layoutRankDesc).visibility = GONE
        } else {
            findViewById<QDUIRoundLinearLayout>(ViewIds.layoutRankDesc).visibility = VISIBLE
            findViewById<TextView>(ViewIds.tvRankDesc).text = rankItem[position].desc
        }
    }

    /**
     * Serves the views already built in pageViews, while the count and titles come from rankItem.
     */
    inner class RankPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view === `object`
        }

        override fun getCount(): Int {
            return rankItem.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return rankItem[position]?.rankName
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pageViews[position])
            return pageViews[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removal is skipped when position is no longer inside the current list, for example
            // after the list has shrunk.
            if (position < rankItem.size) {
                container.removeView(pageViews[position])
            }
        }
    }
}
