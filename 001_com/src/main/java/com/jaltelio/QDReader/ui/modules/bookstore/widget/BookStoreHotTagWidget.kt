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
import com.jaltelio.QDReader.repository.entity.HotTagData
import com.jaltelio.QDReader.util.getBaseActivity

/**
 * 书店热门tag-以tab形式展示
 */

class BookStoreHotTagWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BookStoreBaseWidget(context, attrs, defStyleAttr) {
    /**
     * Set by setTagItem and cleared once render has rebuilt the pages; while it is false and an
     * adapter exists, render only refreshes that adapter.
     */
    private var isNeedChange = false
    /**
     * Null until the first render with tags, and while it is null render also builds the page
     * views.
     */
    private var mAdapter: HotTagPagerAdapter? = null
    /**
     * Holds one BookStoreMultiBookWidget per entry of tagItem, in the same order, so a pager
     * position indexes both lists.
     */
    private val pageViews = mutableListOf<View>()
    /**
     * Assigned in setupWidget; render calls onPageSelected on it, so setupWidget must run before
     * render.
     */
    private lateinit var pagerChangeListener: ViewPager.OnPageChangeListener
    /**
     * Per-page flags recording that the scroll listener has already rendered that page; setTagItem
     * replaces it with an all-false array of the new size.
     */
    private var loadSign = BooleanArray(0)

    /**
     * Filled through setTagItem; each entry supplies one tab title, one page of books, and an
     * optional more-link and description.
     */
    val tagItem: MutableList<HotTagData> = ArrayList()

    /**
     * Shows or hides the more row and the description row for the tag at index, so the header
     * follows the selected tab.
     */
    private fun showLayoutMoreAndDesc(index: Int) {
        val moreUrl = tagItem[index].tagActionUrl
        if (moreUrl.isNullOrEmpty()) {
            findViewById<QDUIRoundLinearLayout>(ViewIds.layoutMore).visibility = View.GONE
        } else {
            findViewById<QDUIRoundLinearLayout>(ViewIds.layoutMore).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tvMore).text = context.getString(R.string.hot_tag_more)
            // The listener reads tagItem[index] at click time, so it opens the URL held in the
            // list at that moment, then records a click event carrying this card's column, site
            // and position.
            findViewById<QDUIRoundLinearLayout>(ViewIds.layoutMore).setOnClickListener { v: View ->
                (containerView?.context?.getBaseActivity())?.openInternalUrl(
                    tagItem[index].tagActionUrl)
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setCol(colName)
                        .setBtn("moreLayout")
                        .setSpdid("10")
                        .setEx3(cardPosition.toString())
                        .buildClick()
                )
                AppClickTracker.onViewClick(v)
            }
        }

        // The description row is hidden when desc is null or empty; otherwise it shows the text as
        // it is.
        val desc = tagItem[index].desc

        if (desc.isNullOrEmpty()) {
            findViewById<QDUIRoundLinearLayout>(ViewIds.layoutTagDesc).visibility = View.GONE
        } else {
            findViewById<QDUIRoundLinearLayout>(ViewIds.layoutTagDesc).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tvTagDesc).text = tagItem[index].desc
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.widget_book_store_hottag_book
    }

    /**
     * Turns on the indicator's shape style and attaches a page listener that renders neighbouring
     * pages during a swipe and refreshes the header on selection.
     */
    override fun setupWidget() {
        findViewById<QDUIViewPagerIndicator>(ViewIds.tabTag).setShapeIndicator(true)
        pagerChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Example: with three tags, dragging from page 0 with positive offset pixels
                // targets page 1, which is rendered once and flagged in loadSign[1], so later
                // drags skip it; pagePosition must stay below tagItem.size.
                var pagePositionT = position
                val pagePosition = position + 1
                // 向右划动
                if (positionOffsetPixels > 0 && pagePosition < tagItem.size && !loadSign[pagePosition]) {
                    val view = pageViews[pagePosition]
                    if (view is BookStoreMultiBookWidget) {
                        view.render()
                        loadSign[pagePosition] = true
                    }
                    // 向左滑动
                } else if (positionOffsetPixels < 0) {
                    // For a negative pixel offset the page before position is rendered instead,
                    // guarded against indexes below zero and against pages already flagged.
                    pagePositionT--
                    if (pagePositionT >= 0 && loadSign[pagePositionT] == false) {
                        val view = pageViews[pagePositionT]
                        if (view is BookStoreMultiBookWidget) {
                            view.render()
                            loadSign[pagePositionT] = true
                        }
                    }
                }
            }

            // Each selection refreshes the header rows and renders the selected page again,
            // whether or not loadSign already marks it.
            override fun onPageSelected(i: Int) {
                //显示更多和描述文案
                showLayoutMoreAndDesc(i)
                if (pageViews[i] is BookStoreMultiBookWidget) {
                    (pageViews[i] as BookStoreMultiBookWidget).render()
                }
            }
        }
        findViewById<ViewPager>(ViewIds.pagerTag).addOnPageChangeListener(pagerChangeListener)
    }

    /**
     * Does nothing when there are no tags, leaving any previous pages in place.
     */
    override fun render() {
        if (tagItem.isNotEmpty()) {
            // A limit equal to the tag count keeps every page attached once instantiated, so the
            // prebuilt views stay in the pager while swiping.
            findViewById<ViewPager>(ViewIds.pagerTag).offscreenPageLimit = tagItem.size
            val oldAdapter = mAdapter
            // A new tag set gets fresh page widgets, each rendered at once with its tag's books,
            // plus a new adapter; otherwise the existing adapter is only notified.
            if (isNeedChange || oldAdapter == null) {
                pageViews.clear()
                tagItem.forEachIndexed { index, data ->
                    val view = BookStoreMultiBookWidget(context)
                    view.colName = colName
                    view.siteId = siteId
                    view.spdid = "10"
                    view.strategyIds = strategyIds
                    view.cardPosition = cardPosition
                    view.multiBookStyle = 22
                    view.items.clear()
                    view.items.addAll(data.books)
                    view.render()
                    pageViews.add(view)
                }
                mAdapter = HotTagPagerAdapter()
                findViewById<ViewPager>(ViewIds.pagerTag).adapter = mAdapter
                isNeedChange = false
            } else {
                mAdapter?.notifyDataSetChanged()
            }

            // Re-linking the indicator builds its tabs from the adapter's page titles.
            findViewById<QDUIViewPagerIndicator>(ViewIds.tabTag).setupWithViewPager(findViewById(ViewIds.pagerTag))
            // When the pager is on the first page, the listener is called directly for page 0 so
            // the first tag's more and description rows are set.
            if (findViewById<ViewPager>(ViewIds.pagerTag).currentItem == 0) {
                pagerChangeListener.onPageSelected(0)
            }
        }
    }

    /**
     * Replaces the tags and resets the per-page flags; the pages themselves are rebuilt only on
     * the next render.
     */
    fun setTagItem(items: List<HotTagData>) {
        tagItem.clear()
        tagItem.addAll(items)
        loadSign = BooleanArray(items.size)
        isNeedChange = true
    }

    /**
     * Serves the prebuilt views in pageViews instead of creating pages, and takes the count and
     * titles from tagItem.
     */
    inner class HotTagPagerAdapter() : PagerAdapter() {
        override fun isViewFromObject(view: View, o: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so comparing identity
            // matches a page to its view.
            return view === o
        }

        override fun getCount(): Int = tagItem.size

        override fun getPageTitle(position: Int): CharSequence? {
            val data = tagItem[position]
            return data?.tagName
        }

        /**
         * Adds the prebuilt view for position to the container; no view is created here.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pageViews[position])
            return pageViews[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            // Removal is skipped for positions at or beyond the current tag count.
            if (position < tagItem.size) {
                container.removeView(pageViews[position])
            }
        }
    }


}
