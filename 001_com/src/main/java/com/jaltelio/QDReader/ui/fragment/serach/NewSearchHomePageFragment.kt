/*
 * Builds the search home page by merging the server's home-page data with locally stored search
 * history into a list of combined sections for the adapter. onViewInject sets up the adapter and
 * starts the page benchmark. It then calls refresh, which runs loadData, and each load reports
 * either success or an error to that benchmark. Sections are added in a fixed order: history, hot
 * words, book and tag rankings, then recommendations, and each is added only when it has content.
 * The Otto bus is registered in onCreateView and unregistered in onDestroy, so events can arrive
 * while no view exists.
 */
package com.jaltelio.QDReader.ui.fragment.serach

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.bus.TextParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.setting.SearchHistory
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.other.QDPageBenchmark
import com.jaltelio.QDReader.repository.entity.QDADItem
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.search.SearchBookAndTagBean
import com.jaltelio.QDReader.repository.entity.search.SearchBookRankBean
import com.jaltelio.QDReader.repository.entity.search.SearchHomeCombineBean
import com.jaltelio.QDReader.repository.entity.search.SearchHomePageBean
import com.jaltelio.QDReader.repository.entity.search.SearchKeyItem
import com.jaltelio.QDReader.repository.entity.search.SearchTagRankBean
import com.jaltelio.QDReader.ui.adapter.search.NewSearchHomeAdapter
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.squareup.otto.Subscribe
import com.ixlefen.pagebenchmark.model.YWPageBenchmarkReportModel
import java.util.Random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewSearchHomePageFragment : BaseSearchFragment() {

    /**
     * The adapter is created only while this is null, so it and its data outlive a re-created view
     * and are just re-attached to the new layout.
     */
    private var mAdapter: NewSearchHomeAdapter? = null

    private val ads = arrayOf(
        "search_home_1",
        "search_home_2",
        "search_home_3",
        "search_home_4",
        "search_home_5",
        "android_hot_search"
    )

    /**
     * Started in onViewInject; each loadData run ends it with reportResult(true),
     * reportResult(false) or reportError, through showErrorView on failure.
     */
    private val pageBench: QDPageBenchmark = QDPageBenchmark("qd_search", this)

    /**
     * The host receives one random hot word after each successful load that has hot words, and a
     * flag telling whether the list is scrolled to the top.
     */
    interface HotWordCallback {
        fun onRandomHotWord(word: String)

        fun onScrollTop(isTop: Boolean)
    }

    var hotWordCallback: HotWordCallback? = null

    override fun onViewInject(paramView: View?) {
        pageBench.start()
        context?.let {
            if (mAdapter == null) {
                mAdapter = NewSearchHomeAdapter(it)
                mAdapter?.lifecycle = lifecycle
            }
            // Copied on every injection, so the adapter follows the current content type even when
            // the adapter instance is reused.
            mAdapter?.mSearchContentType = mSearchContentType
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.rvContent).setAdapter(mAdapter)
        }
        refresh()
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.rvContent)
            .setRefreshEnable(false)
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.rvContent)
            .setOnQDScrollListener(object : QDSuperRefreshLayout.OnQDScrollListener {
                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                    // canScrollVertically(-1) is false when the list cannot move further up,
                    // meaning it is at the top. A null RecyclerView also reports true, because the
                    // check is "!= true".
                    hotWordCallback?.onScrollTop(recyclerView?.canScrollVertically(-1) != true)
                }

                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                }

            })
        AutoTracker.trackPage(
            AutoTrackerItem.Builder()
                .setPn("NewSearchHomePageFragment")
                .buildPage()
        )
    }

    /**
     * A code of 0 means there is no server code, as for thrown exceptions, and is reported as a
     * plain failure. Any other code is sent with its message as an HTTP error. The error is shown
     * through view?, so nothing is drawn once the view is gone.
     */
    private fun showErrorView(msg: String?, code: Int = 0) {
        if (code == 0) {
            pageBench.reportResult(false)
        } else {
            pageBench.reportError(
                YWPageBenchmarkReportModel().apply {
                    setErrorMessage(msg)
                    setHttpErrorCode(code)
                }
            )
        }
        view?.findViewById<QDSuperRefreshLayout>(ViewIds.rvContent)?.setLoadingError(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.new_search_home_page_fragment
    }

    /**
     * Every section is built into a new list that replaces the adapter's data at the end. On any
     * failure the adapter keeps its previous data and the error view is shown.
     */
    private fun loadData(showLoading: Boolean) {
        if (showLoading) {
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.rvContent).showLoading()
        }

        // This handler only sees failures that escape the try/catch below, and it routes them to
        // the same error path.
        lifecycleScope.launch(CoroutineExceptionHandler { _, ex ->
            showErrorView(ex.message)
        }) {

            try {
                // The stored setting is parsed as an integer, so a value such as "01" still
                // selects tags 2, and every other number selects 1. A non-numeric value throws and
                // ends in showErrorView through the catch.
                val typeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")
                val tags = if (typeId.toInt().toString() == "1") {
                    2
                } else {
                    1
                }

                val response: ServerResponse<SearchHomePageBean> = RetrofitManager.getSearchApi()
                    .getSearchHomePage(tags)

                // An early return skips the success report, so the benchmark records this load
                // only as an error.
                if (!response.isSuccess() || response.data == null) {
                    showErrorView(response.message, response.code)
                    return@launch
                }
                pageBench.reportResult(true)

                val homepageList = ArrayList<SearchHomeCombineBean>()

                // History is read on the IO dispatcher. withContext suspends until it finishes, so
                // the history section is in place before the hot-word section is appended.
                withContext(Dispatchers.IO) {
                    SearchHistory.getInstance().getSearchKeys(mSearchContentType)?.let {
                        if (it != null && it.isNotEmpty()) {
                            val list: MutableList<SearchKeyItem> = mutableListOf()

                            for (i in it.indices) {
                                // Empty keys are skipped but Pos keeps the original index. For
                                // ["a", "", "b"] the items get Pos 0 and 2.
                                if (TextUtils.isEmpty(it.getOrNull(i))) continue


                                val searchKeyItem = SearchKeyItem()
                                searchKeyItem.Key = it[i]
                                searchKeyItem.Type = 1
                                searchKeyItem.Pos = i
                                searchKeyItem.Col = "history"

                                list.add(searchKeyItem)
                            }

                            if (list.size > 0) {

                                val searchHomeCombineBean = SearchHomeCombineBean(
                                    1, list
                                )
                                // homepageList is still empty here, so index 0 puts history first,
                                // just as add would.
                                homepageList.add(
                                    0,
                                    searchHomeCombineBean
                                )
                            }
                        }
                    }
                }

                //hotWord
                response.data.searchHotWordBean?.let { it ->

                    it.wordList?.let { wordList ->
                        if (wordList != null && wordList.isNotEmpty()) {

                            // Hot words of type 2 go to the second list and all other types go to
                            // the first. The run block returns the combined bean built from both
                            // lists.
                            val hotWordCombine = it.wordList.run {
                                val list: MutableList<SearchKeyItem> = mutableListOf()
                                val list2: MutableList<SearchKeyItem> = mutableListOf()

                                size.apply {
                                    for (index in 0 until this) {
                                        getOrNull(index)?.let { worldItem ->
                                            val searchKeyItem = SearchKeyItem()
                                            searchKeyItem.Key = worldItem.wordName
                                            searchKeyItem.Type = 0
                                            searchKeyItem.ShowStyle = worldItem.showStyle
                                            // Only jumpStyle 1 marks an item as action-driven; any
                                            // other value leaves isByAction false.
                                            searchKeyItem.isByAction = worldItem.jumpStyle == 1
                                            searchKeyItem.ActionUrl = worldItem.actionUrl
                                            searchKeyItem.Col = "hotword"
                                            searchKeyItem.sp = worldItem.sp

                                            if (worldItem.type == 2) {
                                                list2.add(searchKeyItem)
                                            } else {
                                                list.add(searchKeyItem)
                                            }
                                        }
                                    }
                                }
                                // The random word comes only from the first list. With 5 entries,
                                // nextInt(5) picks an index from 0 to 4. If every hot word has
                                // type 2, no callback is made.
                                if (list.isNotEmpty()) list.getOrNull(Random().nextInt(list.size))?.Key?.let {
                                    hotWordCallback?.onRandomHotWord(it)
                                }


                                SearchHomeCombineBean(list, list2)


                            }

                            homepageList.add(
                                hotWordCombine
                            )
                        }
                    }
                }

                //BookAndTag
                val searchBookAndTagBook: MutableList<SearchBookRankBean>? =
                    response.data.bookRankData?.searchBookRankBeanList

                val searchBookAndTagTag: MutableList<SearchTagRankBean>? =
                    response.data.tagRankData?.searchTagRankBeanList


                // The section is added when either ranking list has entries, so the bean may hold
                // one null or empty list beside a filled one.
                if ((searchBookAndTagBook != null && searchBookAndTagBook.isNotEmpty()) || (searchBookAndTagTag != null && searchBookAndTagTag.isNotEmpty())) {

                    homepageList.add(
                        SearchHomeCombineBean(
                            3,
                            SearchBookAndTagBean(searchBookAndTagBook, searchBookAndTagTag)
                        )
                    )
                }

                //recommend
                response.data.recommendData?.let {
                    // Each recommendation item becomes an ad item carrying its image, action URL,
                    // description and sp, and the items are shown as one section.
                    if (it != null && it.itemList != null && it.itemList.isNotEmpty()) {
                        val adItems: MutableList<QDADItem> = mutableListOf()

                        for (searchHomeRecDataItem in it.itemList) {
                            val qDADItem = QDADItem()
                            qDADItem.ADImage = searchHomeRecDataItem.image
                            qDADItem.ActionUrl = searchHomeRecDataItem.actionUrl

                            qDADItem.description = searchHomeRecDataItem.description
                            qDADItem.sp = searchHomeRecDataItem.sp

                            adItems.add(qDADItem)


                        }

                        val combineBean =
                            SearchHomeCombineBean(adItems)
                        homepageList.add(
                            combineBean
                        )
                    }
                }

                mAdapter?.setCurrentCombineData(homepageList)

                // requireView throws if the view was destroyed while loading. That exception is
                // caught below and passed to showErrorView, which then draws nothing.
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.rvContent)
                    .setLoadMoreComplete(true)
            } catch (e: Exception) {
                showErrorView(e.message)
            }

        }

    }


    /**
     * A full reload always shows the loading state first.
     */
    private fun refresh() {
        loadData(true)
    }

    /**
     * Type 10008 stores the event label as the current keyword, 10007 reloads the page, and all
     * other types and non-text events are ignored.
     */
    @Subscribe
    fun handleEvent(event: BaseParam) {
        if (event is TextParam) {
            val textParam = event
            when (textParam.getType()) {
                10008 -> {
                    this.mKeyWord = textParam.getLabel()
                }
                10007 -> {
                    // Without a view there is nothing to reload; onViewInject loads again when the
                    // view is created.
                    if (view != null) refresh()
                }
            }
        }
    }

    /**
     * Rebuilds history items the same way loadData does, then updates only the history section
     * without reloading server data. Every existing section of type 1 receives the new list and is
     * redrawn, even when the new list is empty.
     */
    fun loadHistoryData() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, ex ->
            requireView().findViewById<QDSuperRefreshLayout>(
                ViewIds.rvContent
            ).setLoadingError(ex.message)
        }) {
            val searchHistory = ArrayList<SearchKeyItem>()

            withContext(Dispatchers.IO) {
                SearchHistory.getInstance().getSearchKeys(mSearchContentType)?.let {
                    if (it != null && it.isNotEmpty()) {

                        for (i in it.indices) {
                            if (it.getOrNull(i).isNullOrEmpty()) continue
                            val searchKeyItem = SearchKeyItem()
                            searchKeyItem.Key = it[i]
                            searchKeyItem.Type = 1
                            searchKeyItem.Pos = i
                            searchKeyItem.Col = "history"
                            searchHistory.add(searchKeyItem)
                        }
                    }
                }
            }

            var containsData = false

            // The loop stops at the adapter's content count. Sections are looked up by position
            // through getCombineItem.
            val mAdapterCount: Int = mAdapter?.getContentViewCount() ?: 0
            if (mAdapterCount > 0 && mAdapter != null) {
                for (j in 0 until mAdapterCount) {

                    mAdapter?.getCombineItem(j)?.let {
                        if (it.type == 1) {
                            it.setSearchKeyItemList(searchHistory)
                            mAdapter?.notifyContentItemChanged(j)
                            containsData = true
                        }
                    }

                }
            }

            // A new history section is added only when none exists and there is at least one key.
            // An empty history never creates a section.
            if (!containsData && searchHistory.size > 0 && mAdapter != null) {
                mAdapter?.addHistoryData(SearchHomeCombineBean(1, searchHistory))
            }
        }
    }

    /**
     * Registration happens before the view is created, so bus events can reach handleEvent at any
     * point from here until onDestroy. Registration errors are logged and do not stop view
     * creation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            BusHolder.getBus().register(this)
        } catch (ex: Exception) {
            Logger.exception(ex)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Unregistering in onDestroy rather than onDestroyView leaves a window with no view, which is
     * why the 10007 handler checks view first.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            BusHolder.getBus().unregister(this)
        } catch (ex: Exception) {
            Logger.exception(ex)
        }
    }
}
