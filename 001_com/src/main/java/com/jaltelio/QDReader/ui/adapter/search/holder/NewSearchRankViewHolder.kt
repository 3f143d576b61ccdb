/*
 * Shows the search home ranking row as a horizontal pager of at most two SearchHomePageRankView
 * pages, a book ranking and a tag ranking, with a dot indicator below it. The pager and its page
 * listener are wired once in init. bindData rebuilds the page list, the adapter and the indicator
 * from the bean each time. After that, the listener keeps the indicator's dot in step with
 * whichever page is selected.
 */
package com.jaltelio.QDReader.ui.adapter.search.holder

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.qd.ui.component.widget.banner.indicator.RadiusIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter
import com.jaltelio.QDReader.repository.entity.search.SearchBookRankBean
import com.jaltelio.QDReader.repository.entity.search.SearchHomeCombineBean
import com.jaltelio.QDReader.repository.entity.search.SearchTagRankBean
import com.jaltelio.QDReader.ui.view.search.SearchHomePageRankView

class NewSearchRankViewHolder(root: View) : BaseSearchHolder(root) {

    private val rootView: View
    private var viewPager: QDViewPager
    private lateinit var dotIndicator: RadiusIndicator

    private val viewList: ArrayList<View> = ArrayList()
    private var contentAdapter: ContentAdapter? = null
    private var combineBean: SearchHomeCombineBean? = null

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Only page selection matters; scroll callbacks are left empty.
        override fun onPageSelected(position: Int) {
            // dotIndicator is assigned in init before this listener is added, so it is always set
            // when this runs.
            dotIndicator.setPosition(position)
        }
    }

    init {
        rootView = root
        viewPager = root.findViewById<QDViewPager>(R.id.viewPager)
        dotIndicator = root.findViewById<RadiusIndicator>(R.id.dotIndicator)
        viewPager.addOnPageChangeListener(pageChangeListener)
    }

    override fun bindData(data: SearchHomeCombineBean) {
        if (data.searchBookAndTagBean == null) {
            // Without the book-and-tag bean nothing is rebuilt, and the pager keeps its earlier
            // pages.
            return
        }
        combineBean = data
        val tagBooks: List<SearchTagRankBean>? = data.searchBookAndTagBean?.searchTagRankBean
        val bookRankList: List<SearchBookRankBean>? = data.searchBookAndTagBean?.searchBookRankBean
        // With both lists null or empty, the earlier pages also stay as they are.
        if (tagBooks.isNullOrEmpty() && bookRankList.isNullOrEmpty()) {
            return
        }
        // Page order is fixed: the book ranking comes first, then the tag ranking. With both lists
        // present, the book page is index 0; with one list, that list's page is the only one.
        viewList.clear()
        if (!bookRankList.isNullOrEmpty()) {
            val rankView = SearchHomePageRankView(rootView.context)
            rankView.setBookRankList(bookRankList)
            viewList.add(rankView)
        }

        if (!tagBooks.isNullOrEmpty()) {
            val tagRankView = SearchHomePageRankView(rootView.context)
            tagRankView.setTagRankList(tagBooks)
            viewList.add(tagRankView)
        }

        contentAdapter = ContentAdapter(viewList)
        viewPager.adapter = contentAdapter
        // The limit equals the page count, so with two pages the hidden one stays created while
        // the other is shown.
        viewPager.offscreenPageLimit = viewList.size
        if (viewList.size == 0) {
            dotIndicator.setVisible(false)
        } else {
            // The indicator is reset to the first dot together with the new adapter.
            dotIndicator.setCountAndPosition(0, viewList.size)
            dotIndicator.setPosition(0)
        }

    }

    inner class ContentAdapter(viewList: ArrayList<View>) : QDViewPagerAdapter<View>(viewList) {

        override fun getPageWidth(position: Int): Float {
            // A single page fills the width. With two pages, each takes 80% of the width, so the
            // next page shows at the edge.
            return if (count == 1) 1f else 0.8f
        }
    }
}
