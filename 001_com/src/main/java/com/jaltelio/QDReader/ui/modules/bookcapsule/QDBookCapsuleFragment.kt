/*
 * Shows a paged list of capsule novel cards in a refreshable recycler view. fetchData loads page 1
 * and replaces the shared card list, and fetchMorePageData appends later pages to it. onViewInject
 * sets up the view, attaches the refresh and load-more listeners, and starts the first load. The
 * adapter only gets its items in fetchData, so appended pages appear on screen only after that
 * first successful load.
 */
package com.jaltelio.QDReader.ui.modules.bookcapsule

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.qd.ui.component.helper.StatusBarUtil
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.repository.entity.BookStoreCardItem
import com.jaltelio.QDReader.repository.entity.BookStoreWrap
import com.jaltelio.QDReader.ui.modules.bookstore.BookStoreBaseFragment
import com.jaltelio.QDReader.ui.modules.bookstore.BookStoreRebornAdapter
import com.yw.baseutil.getDp
import kotlinx.android.synthetic.main.fragment__book_capsule.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class QDBookCapsuleFragment : BookStoreBaseFragment() {

    /**
     * Page last requested: set to 1 after a successful full load, raised before each load-more
     * request, and set back to 1 if a load-more coroutine throws.
     */
    private var mPageIndex: Int = 1
    /**
     * Stays -1 until a full load finds a card whose cardType is 16.
     */
    private var mEditPosition: Int = -1
    /**
     * fetchData hands this same list to the adapter, so items added here show up after
     * notifyDataSetChanged.
     */
    private var mCardItems: MutableList<BookStoreCardItem> = ArrayList()

    private val mAdapter: BookStoreRebornAdapter by lazy {
        BookStoreRebornAdapter(activity)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment__book_capsule
    }

    private fun fetchMorePageData() {
        // On failure, paging starts over and load-more is stopped
        val handler = CoroutineExceptionHandler { _, _ ->
            mPageIndex = 1
            recyclerView.setLoadMoreComplete(true)
        }
        lifecycleScope.launch(handler) {
            // Raised before the request, so the first load-more after page 1 asks for page 2 with
            // a page size of 20.
            mPageIndex++
            val result = RetrofitManager.getServiceN().getCapsuleNovelSquare(mPageIndex, 20)
            if (result.isSuccess) {
                // If data is not a BookStoreWrap, the cast throws and the handler above resets
                // paging.
                val data = result.data as BookStoreWrap
                data.cardItems?.takeIf {
                    it.isNotEmpty()
                }?.apply {
                    for (item in data.cardItems) {
                        // Each card is wrapped before it is stored, as in fetchData.
                        item.buildWrapper()
                    }
                    for (item in data.cardItems) {
                        // Stories inside type 14 cards are flagged as capsule items.
                        if (item.cardType == 14) {
                            item.topicStoryList?.items?.forEach {
                                it.isCapsule = true
                            }
                        }
                    }
                    mCardItems.addAll(data.cardItems)
                    mAdapter.notifyDataSetChanged()
                } ?: run {
                    recyclerView.setLoadMoreComplete(true)
                }
            } else {
                recyclerView.setLoadMoreComplete(true)
            }
        }
    }

    private fun showErrorPage(errorMsg: String, isShowToastIfError: Boolean) {
        if (isShowToastIfError) {
            showToast(errorMsg)
        }
        recyclerView.setLoadingError(errorMsg)
    }

    override fun fetchData(scrollTop: Boolean, isRefresh: Boolean, showToast: Boolean) {
        // When offline, no request is sent and only the error page, plus an optional toast, is
        // shown.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showErrorPage(ErrorCode.getResultMessage(-10004), showToast)
            return
        }
        recyclerView?.run {
            setLoadMoreComplete(false)
            if (scrollTop) {
                scrollLayoutToPosition(0)
            }
            // isRefresh true shows the full loading view; otherwise only the pull-refresh
            // indicator spins.
            if (isRefresh) {
                showLoading()
            } else {
                setRefreshing(true)
            }
            val handler = CoroutineExceptionHandler { _, _ ->
                showErrorPage(getString(R.string.bga), showToast)
            }
            lifecycleScope.launch(handler) {
                val result = RetrofitManager.getServiceN().getCapsuleNovelSquare(1, 20)
                if (result.isSuccess) {
                    // The page index is reset only on success, so later load-more calls continue
                    // from page 2.
                    mPageIndex = 1
                    val data = result.data as BookStoreWrap
                    data.cardItems?.takeIf {
                        it.isNotEmpty()
                    }?.apply {
                        for (item in data.cardItems) {
                            item.buildWrapper()
                        }
                        // Clearing first makes a refresh replace the list instead of adding
                        // duplicates.
                        mCardItems.clear()
                        mCardItems.addAll(data.cardItems)

                        mAdapter.items = mCardItems
                        mAdapter.notifyDataSetChanged()

                        // Card type 16 marks the edit position; type 14 holds capsule stories
                        mCardItems.forEachIndexed { index, item ->
                            if (item.cardType == 16) {
                                mEditPosition = index
                            }
                            if (item.cardType == 14) {
                                item.topicStoryList?.items?.forEach {
                                    it.isCapsule = true
                                }
                            }
                        }
                        setRefreshing(false)
                    } ?: run {
                        // An empty first page shows the empty state instead of an error.
                        setIsEmpty(true)
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    showErrorPage(getString(R.string.bga), showToast)
                }
            }
        }
    }

    override fun onViewInject(paramView: View?) {
        recyclerView.run {
            setRefreshStyle(1)
            val lp = layoutParams as FrameLayout.LayoutParams
            // The list sits below the status bar plus 48dp of top space.
            lp.topMargin = StatusBarUtil.getStatusBarHeight(activity) + getDp(48)
            setEmptyLayoutPaddingTop(0)
            setErrorLayoutPaddingTop(0)
            setOnRefreshListener {
                // Pull-to-refresh keeps the scroll position and shows a toast if it fails.
                fetchData(false, false, true)
            }
            setLoadMoreEnable(true)
            setOnLoadMoreListener {
                fetchMorePageData()
            }
            setAdapter(mAdapter)

            // The first load scrolls to the top, shows the loading view and shows no toast.
            fetchData(true, true, false)
        }
    }
}
