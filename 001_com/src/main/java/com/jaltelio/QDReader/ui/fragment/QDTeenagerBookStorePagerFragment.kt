/*
 * Shows a paged list of book store items from the young-mode API inside a refresh layout that
 * supports pull-to-refresh and load-more. onViewInject sets up the layout and starts the first
 * load. loadData handles both refresh, which restarts at page 1, and load-more, which moves to the
 * next page; its subscriber either replaces or appends to dataList. Scrolling adds to totalDy, and
 * checkTabIcon posts a tab icon event on the bus, which the fragment registers on in onCreate and
 * leaves in onDestroy. Offline, server and request failures all go through showErrorPage.
 */
package com.jaltelio.QDReader.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.CommonUtils
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.rx.subscribeOnNet
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.event.BookStoreTabIconEvent
import com.jaltelio.QDReader.repository.entity.BookStoreItem
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.util.ValueUtil
import com.jaltelio.QDReader.ui.adapter.QDTeenagerBookStoreAdapter
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import io.reactivex.functions.Consumer

class QDTeenagerBookStorePagerFragment : BasePagerFragment() {

    /**
     * Stays 0 until the first load; a refresh sets it to 1, load-more raises it before the
     * request, and a failed load-more lowers it back.
     */
    private var pageIndex = 0
    /** 页面从顶部往下滑动的距离 */
    private var totalDy = 0
    /**
     * Lazy, so the adapter is built on first use in onViewInject, when context is available.
     */
    private val dataAdapter by lazy { QDTeenagerBookStoreAdapter(context, TAG) }
    /**
     * A refresh hands this list to the adapter through setData; load-more only appends here and
     * calls notifyDataSetChanged without calling setData again.
     */
    private var dataList = ArrayList<BookStoreItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; checkTabIcon posts to this same bus.
        BusHolder.getBus().register(this)
    }

    override fun onDestroy() {
        BusHolder.getBus().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_store
    }

    /**
     * 根据滑动距离是否超过三屏高度，通知切换 tab 图标
     */
    private fun checkTabIcon() {
        // Example: with a 1920 px screen the threshold is 5760, so a totalDy of 5760 posts (1, 1)
        // and 5759 posts (1, 0). An event is posted on every call, not only when the threshold is
        // crossed.
        val greaterTotalDy = 3 * ScreenUtil.getScreenHeight()
        if (totalDy >= greaterTotalDy) {
            BusHolder.getBus().post(BookStoreTabIconEvent(1, 1))
        } else if (totalDy < greaterTotalDy) {
            BusHolder.getBus().post(BookStoreTabIconEvent(1, 0))
        }
    }

    override fun onViewInject(paramView: View?) {
        // Reset here because the view can be recreated while the fragment lives on.
        totalDy = 0
        val recyclerRefreshView = requireView().findViewById<QDSuperRefreshLayout>(ViewIds.recyclerView)

        recyclerRefreshView.setRefreshStyle(1)

        // Only a LinearLayout parent gets the margin of status bar height plus 48 dp; other layout
        // params are left as they are.
        if (recyclerRefreshView.layoutParams is LinearLayout.LayoutParams) {
            val lpFeedbackView = recyclerRefreshView.layoutParams as LinearLayout.LayoutParams
            lpFeedbackView.topMargin = StatusBarUtil.getStatusBarHeight(activity) + CommonUtils.dpToPxInt(48)
        }

        recyclerRefreshView.setEmptyIconAndText(getStringById(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist,false)

        recyclerRefreshView.setEmptyLayoutPaddingTop(floatToPixels(168f))

        recyclerRefreshView.setErrorLayoutPaddingTop(floatToPixels(168f))

        // Starts not empty, so the empty view does not show before the first response arrives.
        recyclerRefreshView.setIsEmpty(false)

        recyclerRefreshView.setAdapter(dataAdapter)

        recyclerRefreshView.setOnRefreshListener {
            // Only a pull-to-refresh scrolls to the top and shows a toast on failure.
            loadData(true, isRefresh = true, showToast = true)
        }

        recyclerRefreshView.setLoadMoreEnable(true)

        recyclerRefreshView.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                loadData(scrollTop = false, isRefresh = false)
            }
        })

        recyclerRefreshView.setOnQDScrollListener(object : QDSuperRefreshLayout.OnQDScrollListener {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // While this preference is true, totalDy stops changing and no tab icon events are
                // posted.
                if (PreferenceUtils.getBoolean(activity, "NEW_USE_SCROLL_TOP")) {
                    return
                }
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks the net offset since the last reset.
                totalDy += dy
                checkTabIcon()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }
        })

        recyclerRefreshView.qdRecycleView.addOnScrollListener(RecyclerScrollListener(object : ImpressionListener {
            override fun onImpression(impressionArrays: ArrayList<Any>) {
                activity?.configColumnData(TAG,impressionArrays)
            }
        }))

        recyclerRefreshView.showLoading()

        // The first load neither scrolls nor shows a toast, and the loading view stays until a
        // response or error replaces it.
        loadData(scrollTop = false, isRefresh = true)
    }

    private fun showErrorPage(msg: String?, showToast: Boolean) {
        if(showToast){
            showToast(msg)
        }
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.recyclerView).setLoadingError(msg)
    }

    @SuppressLint("CheckResult")
    @JvmOverloads
    fun loadData(scrollTop: Boolean, isRefresh: Boolean,showToast: Boolean = false) {

        // Runs before pageIndex changes, so going offline needs no rollback.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showErrorPage(ErrorCode.getResultMessage(-10004),showToast)
            return
        }

        // totalDy is reset without calling checkTabIcon, so no event is posted until the next
        // scroll.
        if (isRefresh) {
            totalDy = 0
            if (scrollTop)
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.recyclerView).scrollLayoutToPosition(0)
            pageIndex = 1
            // Turns load-more back on after an earlier page ended it.
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.recyclerView).setLoadMoreComplete(false)
        } else {
            // Load-more advances the page before the request is sent, so each call asks for the
            // next page after the last one loaded; a failed request rolls it back.
            ++pageIndex
        }

        // bindToLifecycle ties the request to the fragment lifecycle; the work runs on the network
        // scheduler and results arrive on the main thread.
        RetrofitManager.getYoungModeApi().getBookList(pageIndex)
                .compose(bindToLifecycle())
                .subscribeOnNet()
                .observeOnMain()
                .subscribe(Consumer<ServerResponse<List<BookStoreItem>>> { response ->
                    val recyclerRefreshView = requireView().findViewById<QDSuperRefreshLayout>(ViewIds.recyclerView)
                    recyclerRefreshView.setRefreshing(false)
                    if (response.isSuccess) {

                        val size = response.data.size
                        if (isRefresh) {
                            //如果数据为空
                            if (size == 0) {
                                // An empty refresh shows the empty state but leaves dataList and
                                // the adapter holding the earlier items.
                                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.recyclerView).setIsEmpty(true)
                            } else {
                                dataList.clear()
                                dataList.addAll(response.data)
                                dataAdapter.setData(dataList)
                                dataAdapter.notifyDataSetChanged()
                            }
                        } else {
                            if (size > 0) {
                                dataList.addAll(response.data)
                                dataAdapter.notifyDataSetChanged()
                            }
                            // The completion flag comes from ValueUtil.isZero on the size of the
                            // returned page.
                            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.recyclerView).setLoadMoreComplete(ValueUtil.isZero(size))
                        }

                    } else {
                        // Only load-more rolls the page back, because a refresh always sets it to
                        // 1 again.
                        if (!isRefresh) --pageIndex
                        showErrorPage(getString(R.string.bga),showToast)
                    }
                },
                        Consumer<Throwable> {
                            // Thrown errors get the same rollback and error page as an
                            // unsuccessful response.
                            if (!isRefresh) --pageIndex
                            showErrorPage(getString(R.string.bga),showToast)
                        })
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // On becoming visible, this fragment and an empty map are passed to configActivityData
            // before the base class handles the change.
            configActivityData(this, hashMapOf())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
