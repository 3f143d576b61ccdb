/*
 * Shows one sort order of a topic's posts in a refreshable list, and leaves the actual page
 * request to subclasses through fetchData. onViewInject builds the list view and adapter, then
 * starts the first load only once. Refresh, load-more and sort changes either reset or keep pg,
 * then call fetchData followed by updateCapsuleIdList. The fragment is on the Otto bus from
 * onCreate to onDestroy. handleEvent reacts to like, delete and book-post events only while the
 * host activity's current tab matches this fragment's sortType.
 */
package com.jaltelio.QDReader.ui.fragment.topic

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.skin.SkinManager2
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.bus.ChapterParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.event.PlaceholderHolder
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.dynamic.TopicWrapBean
import com.jaltelio.QDReader.ui.activity.TopicGatherActivity
import com.jaltelio.QDReader.ui.adapter.QDTopicGatherAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.NavigationHelper
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 话题聚合页帖子列表（最新/最热）
 */
abstract class QDTopicFragment : BasePagerFragment(), QDSuperRefreshLayout.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    var topicId = 0L
    /**
     * When the value is 2000, an existing adapter is kept across re-injection once a request has
     * been made. Only 2000 and 2003 refresh capsule ids.
     */
    var topicType = 2000
    /**
     * 1000 pairs with tab index 0 and 1001 with tab index 1 in handleEvent. 1000 is labelled
     * "zuixin" for the adapter and tracking, and any other value is labelled "zuire".
     */
    protected var sortType = 1000
    /**
     * Page counter read by fetchData. Refresh and sort change reset it to 1, and
     * initDataWhenOnOuter increments it when it appends a non-empty page.
     */
    protected var pg = 1
    protected var mAdapter: QDTopicGatherAdapter? = null
    /**
     * Set after the first fetch in onViewInject, so a later re-injection with topicType 2000
     * neither refetches nor builds a new adapter.
     */
    private var isRequest: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_layout
    }

    private fun topicInit() {
        // Returns when the fragment is not attached, before any view lookup.
        if (this.context == null) return
        val list = ArrayList<String>()
        (0..20).forEach { it -> list.add("this is $it") }

        requireView().findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).apply {
            setEmptyIconAndText(getString(R.string.atn), R.drawable.v7_ic_empty_comment, false)
            // Adds the divider only when none exists, so repeated calls do not stack dividers.
            if (itemDecorationCount == 0) {
                setDivider(DividerDecoration(context, 1, context.resources.getDimensionPixelSize(R.dimen.nw), SkinManager2.getColor(R.color.a1p)))
            }
            // Reuses the adapter only when topicType is 2000 and a request was already made; for
            // example, topicType 2003 always gets a new one. The new adapter gets this class's
            // simple name, which is the same text handleEvent looks for in emissionSource.
            mAdapter = mAdapter?.takeIf { topicType == 2000 && isRequest } ?: QDTopicGatherAdapter(activity, QDTopicFragment::class.java.simpleName, if (sortType == 1000) {
                "zuixin"
            } else {
                "zuire"
            }, lifecycle)
            mAdapter?.topicId = topicId
            setAdapter(mAdapter)
            setOnLoadMoreListener(this@QDTopicFragment)
            setOnRefreshListener(this@QDTopicFragment)
        }
    }

    /**
     * 点赞或取消点赞
     */
    @SuppressLint("CheckResult")
    private fun updateFavour(appId: Int, floorId: Long, lotteryId: Long, likeStatus: Int) {
        // Non-positive ids are ignored silently. No network shows the message for code -10004, and
        // a missing login opens login instead of sending.
        if (floorId <= 0 || lotteryId <= 0) {
            return
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004))
            return
        }
        if (!activity.isLogin()) {
            activity.login()
            return
        }
        // Bound to the fragment lifecycle and observed on the main thread. Code 0 shows the
        // returned data's title, any other code shows the response message, and an error shows the
        // throwable's message.
        RetrofitManager.getServiceW().likeDynamic(appId, floorId, lotteryId, likeStatus, 0L)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it?.run {
                        if (code == 0) {
                            data?.run {
                                showToast(title)
                            }
                        } else {
                            showToast(message)
                        }
                    }
                }, {
                    it?.run { showToast(message) }
                })
    }

    /**
     * Subclasses load page pg for the current sortType into mAdapter.
     */
    abstract fun fetchData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events are delivered for the whole life of the fragment, not only while it is visible.
        BusHolder.getBus().register(this)
    }

    @Subscribe
    fun handleEvent(baseParam: BaseParam) {
        // Only the fragment matching the shown tab handles the event. With tab 1 showing, a
        // fragment with sortType 1000 ignores every event.
        if ((activity as TopicGatherActivity).mCurrentIndex == 0 && sortType == 1000
                || (activity as TopicGatherActivity).mCurrentIndex == 1 && sortType == 1001) {
            when (baseParam.type) {
                // Like toggles: args must be exactly appId Int, floorId Long, lotteryId Long and
                // likeStatus Int, and any other size is ignored.
                309, 311 -> {
                    if (!QDUserManager.getInstance().isLoggedIn) {
                        NavigationHelper.openLoginForResult(activity)
                        return
                    }
                    baseParam.args?.run {
                        if (size != 4) {
                            return
                        }
                        val appId = get(0) as Int
                        val floorId = get(1) as Long
                        val lotteryId = get(2) as Long
                        val likeStatus = get(3) as Int
                        // 只处理由本页面发出的点赞事件
                        val emissionSource = baseParam.emissionSource
                        if (!emissionSource.isNullOrEmpty() && emissionSource.contains(QDTopicFragment::class.java.simpleName)) {
                            // Sends the opposite of the current status: 0 becomes 1, and any other
                            // value becomes 0.
                            updateFavour(appId, floorId, lotteryId, if (likeStatus == 0) 1 else 0)
                        }
                    }
                }
                // Deletes an item of kind 1 by the id in the first arg, passing the visible range
                // to the adapter.
                805 -> {
                    baseParam.args?.run {
                        if (isNotEmpty()) {
                            val commentId = get(0) as Long
                            mAdapter?.apply {
                                val count = requireView().findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).firstVisibleItemPosition
                                val count2 = requireView().findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).lastVisibleItemPosition
                                // If the list is now empty, it shows the empty state, stops
                                // load-more and posts PlaceholderHolder(501). It also posts 501
                                // when the returned index is 0.
                                removeItemById(commentId, 1, count, count2).let { index ->
                                    if (itemCount == 0) {
                                        requireView().findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).apply {
                                            setIsEmpty(true)
                                            setLoadMoreComplete(false)
                                        }
                                        notifyDataSetChanged()
                                        BusHolder.getBus().post(PlaceholderHolder(501))
                                    } else if (index == 0) {
                                        BusHolder.getBus().post(PlaceholderHolder(501))
                                    }
                                }
                            }
                        }
                    }
                }
                // Book-post removal: only for a ChapterParam with two args, where the second is
                // the id removed with kind 2.
                854 -> {
                    if (baseParam is ChapterParam) {
                        baseParam.args?.run {
                            if (size == 2) {
                                val bookId = get(0) as Long
                                val bookPostId = get(1) as Long
                                mAdapter?.apply {
                                    removeItemById(bookPostId, 2, requireView().findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).firstVisibleItemPosition, requireView().findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).lastVisibleItemPosition)
                                    if (itemCount == 0) {
                                        // For the newest list only, the activity is also told the
                                        // topic is empty.
                                        if (activity is TopicGatherActivity && sortType == 1000) {
                                            (activity as TopicGatherActivity).checkEmpty(true, getString(R.string.atn))
                                        }
                                        requireView().findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).apply {
                                            setIsEmpty(true)
                                            setLoadMoreComplete(false)
                                        }
                                        notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // Sets activity data before super runs, and page tracking is sent after super.
            configActivityData(this, HashMap())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        if (isVisibleToUser) {
            // Tracks page type 53 with topicId as the page id and the column taken from sortType.
            AutoTracker.trackPage(
                    AutoTrackerItem.Builder()
                            .setPn(QDTopicFragment::class.java.simpleName)
                            .setPdt(53.toString())
                            .setPdid(topicId.toString())
                            .setCol(if (sortType == 1000) {
                                "zuixin"
                            } else {
                                "zuire"
                            })
                            .buildPage())
        }
    }


    override fun onViewInject(paramView: View?) {
        topicInit()
        // Fetches on the first injection, or every time when topicType is not 2000. A 2000 topic
        // that was already requested keeps its adapter and data.
        if (topicType != 2000 || !isRequest) {
            view?.findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView)?.apply {
                // 80 is converted to pixels for the loading layout padding.
                setLoadingLayoutPadding(80.intToPixels())
                showLoadingLayout(false)
            }
            fetchData()
            updateCapsuleIdList()
            isRequest = true
        }
    }

    fun changeSortType(index: Int) {
        // Same sort does nothing; otherwise the list restarts at page 1 behind a loading layout.
        if (sortType == index) return
        sortType = index
        pg = 1
        requireView().findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).showLoadingLayout(true)
        fetchData()
        updateCapsuleIdList()
    }

    /**
     * Appends a page fetched elsewhere to the adapter's data and advances pg so the next load asks
     * for the following page. Capsule ids are refreshed even for an empty list.
     */
    fun initDataWhenOnOuter(dataList: List<TopicWrapBean>) {
        if (dataList.isNotEmpty()) {
            mAdapter?.mDataList?.addAll(dataList)
            requireView().findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).setLoadMoreComplete(false)
            pg++
        }
        updateCapsuleIdList()
    }

    override fun loadMore() {
        // Keeps pg as it is, unlike onRefresh.
        fetchData()
        updateCapsuleIdList()
    }

    override fun onRefresh() {
        pg = 1
        fetchData()
        updateCapsuleIdList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusHolder.getBus().unregister(this)
    }

    /**
     * Wraps the new item as type 1, inserts it at the top, notifies position 0 and scrolls there.
     */
    fun insertWhenCreateFollow(item: FollowFeedItem) {
        val bean = TopicWrapBean()
        bean.type = 1
        bean.followFeedItem = item
        mAdapter?.mDataList?.add(0, bean)
        mAdapter?.notifyItemInserted(0)
        requireView().findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).scrollLayoutToPosition(0)
    }

    fun updateCapsuleIdList() {
        // Other topic types leave the adapter's capsule ids untouched.
        if (topicType == 2000 || topicType == 2003) {
            mAdapter?.updateCapsuleIdList()
        }
    }

    fun reload() {
        // Shows loading, then behaves exactly like a pull refresh.
        requireView().findViewById<QDSuperRefreshLayout>(R.id.qdRefreshRecycleView).showLoading()
        onRefresh()
    }

    /**
     * Unlike changeSortType, this neither resets pg nor fetches. topicInit and the first fetch
     * read the value later.
     */
    fun setDefaultSortType(sortType: Int) {
        if (this.sortType == sortType) return
        this.sortType = sortType
    }
}
