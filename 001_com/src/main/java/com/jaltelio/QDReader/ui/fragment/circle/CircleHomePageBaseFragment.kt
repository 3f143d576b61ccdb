/*
 * Runs a paged list inside a refresh layout and leaves fetching and item handling to subclasses.
 * onViewInject finds the refresh layout and calls initView, which binds the subclass adapter and
 * routes pull-to-refresh and load-more to loadData. It then calls loadFirstPageData, which scrolls
 * to the top, shows the loading layout and asks for a fresh load. Subclasses fill dataList and
 * finish with notifyDataSetChanged on success or handleError on failure; both clear the loading
 * flag. Circle and book context comes from the host through CircleDataProvider between onAttach
 * and onDetach, and the fragment stays on the event bus from onCreateView to onDestroyView.
 */
package com.jaltelio.QDReader.ui.fragment.circle

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.ActivityStateUtils
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.Otherwise
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.TransferData
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleDetailBean
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.ixlefen.component.imageloader.YWImageLoader

import app.skin.SkinManager2

abstract class CircleHomePageBaseFragment<D, A : QDRecyclerViewAdapter<D>>() : BasePagerFragment() {

    /**
     * 是否执行过刷新操作，加锁，保证当前操作过程中其他操作是否可以被执行
     */
    protected var loading: Boolean = false

    /**
     * Set only when the attached context implements CircleDataProvider and cleared in onDetach, so
     * subclasses must null-check it.
     */
    protected var dataProvider: CircleDataProvider? = null

    protected var qdAdapter: A? = null

    protected var refreshLayout: QDSuperRefreshLayout? = null

    /**
     * Starts at 1 and is never changed here; any advancing or resetting happens in subclasses.
     */
    protected var pageIndex: Int = 1

    protected var dataList =  arrayListOf<D>()

    /**
     * Applied to the empty layout by notifyDataSetChanged.
     */
    protected var emptyMessage: String = getStringById(R.string.byt)

    protected var sited = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_layout
    }
    protected abstract fun bindAdapter()
    protected abstract fun loadData(refresh: Boolean)
    protected open fun initView() {
        // Before onViewInject has found the layout, nothing is wired, and that includes the
        // adapter binding.
        val refreshLayout = refreshLayout ?: return
        refreshLayout.setEmptyIconAndText("", 0, false)
        refreshLayout.setEmptyLayoutPaddingTop(intToPixels(100))
        refreshLayout.setErrorLayoutPaddingTop(intToPixels(100))
        // bindAdapter has to assign qdAdapter here, because the value is handed to the layout on
        // the next line.
        bindAdapter()
        refreshLayout.setAdapter(qdAdapter)
        // Pull-to-refresh asks for a fresh load (true), and load-more asks for a continuation
        // (false).
        refreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            loadData(true)
        })
        refreshLayout.setOnLoadMoreListener(QDSuperRefreshLayout.OnLoadMoreListener {
            loadData(false)
        })
        val qdRecycleView = refreshLayout.getQDRecycleView()
        if (qdRecycleView != null) {
            qdRecycleView.isNestedScrollingEnabled = true
            // Reports item impressions through configColumnData under this fragment's TAG.
            qdRecycleView.addOnScrollListener(RecyclerScrollListener(ImpressionListener { list ->
                configColumnData(TAG, list)
            }))
            // 拖动时暂停图片加载，停止滚动后恢复
            qdRecycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        // Resuming goes through a liveness check because an idle event can still
                        // arrive after the fragment has ended.
                        RecyclerView.SCROLL_STATE_IDLE -> resumeRequestsIfNotDestroyed()
                        RecyclerView.SCROLL_STATE_DRAGGING -> YWImageLoader.pauseRequests(activity)
                    }
                }
            })
        }
    }
    /**
     * 页面初始化
     */
    override fun onViewInject(rootView: View?) {
        refreshLayout = rootView?.findViewById(R.id.qdRefreshRecycleView)
        initView()
        loadFirstPageData()
    }

    private fun resumeRequestsIfNotDestroyed() {
        if (!ActivityStateUtils.isFragmentAlive(this)) {
            return
        }
        YWImageLoader.resumeRequests(activity)
    }

    private fun showLoading() {
        val refreshLayout = refreshLayout ?: return
        refreshLayout.setLoadingLayoutPadding(intToPixels(80))
        refreshLayout.showLoadingLayout(false)
    }

    private fun stopLoading() {
        val refreshLayout = refreshLayout ?: return
        // Hides only the refresh spinner, then hands off to notifyDataSetChanged, which also
        // clears loading and refreshes the adapter.
        refreshLayout.isRefreshing = false
        notifyDataSetChanged()
    }

    protected fun handleError(errorCode: Int, errorMessage: String?) {

        loading = false
        // With no items, the error layout is shown with errorMessage, or with the text for
        // errorCode if the message is blank. When items are already on screen, they stay and only
        // a toast appears.
        if (isEmpty()) {
            refreshLayout?.showErrorKeepingData(StringUtils2.defaultIfBlank(errorMessage, ErrorCode.getResultMessage(errorCode)), true)
        } else {
            showToast(StringUtils2.defaultIfBlank(errorMessage, getStringById(R.string.ajd)))
            stopLoading()
        }
    }

    fun isEmpty(): Boolean {
        // Returns true for an empty list, which is size 0.
        return dataList.size < 1
    }

    /**
     * 加载第一页数据
     */
    fun loadFirstPageData() {
        // The scroll comes first so the loading layout and the new first page start from the top.
        scrollToPosition(0)
        showLoading()
        loadData(true)
    }

    protected fun notifyDataSetChanged() {
        try {
            // Clearing the flag first means reloadUI can refresh again, even if a later step
            // throws.
            loading = false
            val refreshLayout = refreshLayout
            if (refreshLayout != null) {
                refreshLayout.isRefreshing = false
                //设置空页面提示
                refreshLayout.setEmptyIconAndText(emptyMessage, R.drawable.v7_ic_empty_comment, false)
                // Posting runs the adapter refresh later on the layout's message queue instead of
                // inside this call.
                refreshLayout.post(Runnable {
                    qdAdapter?.notifyDataSetChanged()
                })
                val emptyview = refreshLayout.getEmptyContentView()
                // The empty view is restyled only while it is visible and only when it is a
                // LinearLayout. Any other type gives null, and the TransferData or Otherwise value
                // is discarded.
                if (emptyview != null && emptyview.getVisibility() == View.VISIBLE) {
                    val result = when (val emptyView = refreshLayout.getEmptyContentView()) {
                        is LinearLayout -> {
                            val textview = emptyView.findViewById<View>(R.id.empty_content_icon_text) as TextView
                            textview.setTextColor(SkinManager2.getColor(R.color.a28))
                            val layout = emptyView
                            layout.setPadding(0, intToPixels(100), 0, 0)
                            layout.setGravity(Gravity.CENTER_HORIZONTAL)
                            layout.setBackgroundColor(SkinManager2.getColor(R.color.a3b))
                            Unit
                        }
                        else -> null
                    }
                    TransferData(result)
                } else {
                    Otherwise
                }
            }
        } catch (e: Exception) {
            // Any failure while updating the view is logged and not rethrown.
            Logger.exception(e)
        }

    }

    /**
     * Context that the host activity supplies. The category and sort getters are keyed by a type
     * string that the caller passes.
     */
    interface CircleDataProvider {
        /**
         * 获取当前帖子子分类Id
         */
        fun getSubCategory(type: String): Long

        /**
         * 获取当前帖子分类Id
         */
        fun getPostCategoryId(type: String): Long

        /**
         * 获取当前动态排序方式
         */
        fun getPostSortType(type: String): Int

        fun getCircleInfo(): CircleDetailBean?

        fun getCircleId(): Long
        fun getCircleType(): Int
        fun getQDBookId(): Long
        fun getQDBookType(): Int
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves the provider null when the host does not implement the interface,
        // so no exception is thrown.
        dataProvider = context as? CircleDataProvider
    }

    override fun onDetach() {
        dataProvider = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // A registration failure is only logged, so the view is still created; it is paired
            // with unregister in onDestroyView.
            BusHolder.getBus().register(this)
        } catch (e: Exception) {
            Logger.exception(e)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        try {
            BusHolder.getBus().unregister(this)
        } catch (e: Exception) {
            Logger.exception(e)
        }

        super.onDestroyView()
    }

    /**
     * Rebinds the adapter every time, but refreshes the display only when no load is running;
     * during a load, the pending notifyDataSetChanged or handleError does it.
     */
    fun reloadUI() {
        bindAdapter()
        if (loading) {
            Otherwise
        } else {
            notifyDataSetChanged()
            TransferData(Unit)
        }
    }

    fun scrollToPosition(position: Int) {
        try {
            // Does nothing before the refresh layout is found, and scroll errors are logged.
            refreshLayout?.let {
                it.scrollLayoutToPosition(position)
            }
        } catch (e: Exception) {
            Logger.exception(e)
        }
    }

    fun setRefreshEnable(enable: Boolean) {
        // Has no effect until onViewInject has set refreshLayout.
        refreshLayout?.setRefreshEnable(enable)
    }
}
