/*
 * Shows a paged, refreshable list of items for one topicId, in one of two modes chosen by
 * topicType (1000 or 1001). fetchData requests page pg, 20 items at a time. On page 1 it clears
 * the adapter list, then appends what came back and advances pg. onRefresh resets pg to 1, and
 * loadMore calls fetchData again. The 1001 mode loads its own first page in onViewInject, while
 * the 1000 mode is filled from outside through initDataWhenOnOuter and insertWhenCreateFollow.
 * Events on the shared EventBus, registered for the fragment's whole lifetime, drive liking and
 * removal of items, but only in the fragment that matches the host activity's current tab.
 */
package com.jaltelio.QDReader.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.retrofit.RetrofitLifecycleHelper
import com.jaltelio.QDReader.component.rx.applySchedulers
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.bus.EventBus
import com.jaltelio.QDReader.core.util.AppStateUtil
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.event.StatusEvent
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.dynamic.TopicWrapBean
import com.jaltelio.QDReader.ui.activity.TopicGatherActivity
import com.jaltelio.QDReader.ui.adapter.QDTopicGatherAdapter
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.NavigationHelper
import com.squareup.otto.Subscribe
import com.ixlefen.ywlogin.ui.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_refresh_layout.*
import com.qd.ui.component.util.ColorUtil

class QDTopicGatherFragment : BasePagerFragment(), QDSuperRefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in topicInit, so it is null until the view is injected and every mAdapter?. call
     * before that does nothing.
     */
    private var mAdapter: QDTopicGatherAdapter? = null
    /**
     * Next page to request, starting at 1. It only grows when a page returns items, so an empty or
     * failed response leaves it unchanged and the next loadMore asks for the same page.
     */
    private var pg = 1
    /**
     * Sent unchanged both as the request's topic id and as the tracking page id, so -1 is used as
     * is if it was never set.
     */
    var topicId = -1L

    // 1000: latest ("zuixin"), 1001: hottest ("zuire")
    var topicType = 0

    override fun getLayoutId(): Int {
        return com.jaltelio.QDReader.R.layout.fragment_refresh_layout
    }

    @SuppressLint("CheckResult")
    private fun fetchData() {
        // The sort code is 1 only for topicType 1000; 1001 and the unset 0 both send 2. The page
        // size is always 20.
        QDRetrofitClient.getCommonService().getTopicGather(topicId, if (topicType == 1000) 1 else 2, pg, 20)
                .compose(bindToLifecycle())
                .compose(RetrofitLifecycleHelper.unpackServerResponse())
                .applySchedulers()
                .subscribe({ data ->
                    if (data == null) {
                        return@subscribe
                    }
                    // The list is cleared only when the response for page 1 arrives, so a refresh
                    // replaces the old rows instead of appending to them, and the old rows stay on
                    // screen while the request runs.
                    if (pg == 1) {
                        mAdapter?.mDataList?.apply {
                            clear()
                        }
                    }
                    // An empty or null ugcList means there are no more pages, so load-more is
                    // marked complete with true.
                    if (data.ugcList.isNullOrEmpty()) {
                        qdRefreshRecycleView.setLoadMoreComplete(true)
                    } else {
                        // For example, page 1 returning 20 items moves pg to 2, which the next
                        // loadMore requests.
                        pg++
                        data.ugcList.forEach {
                            // For type 2 entries, body is overwritten with bodyRichText before the
                            // entries reach the adapter.
                            if (it.type == 2) {
                                it.postBasicBean?.body = it.postBasicBean?.bodyRichText
                            }
                        }
                        mAdapter?.mDataList?.apply {
                            addAll(data.ugcList)
                        }
                        qdRefreshRecycleView.setLoadMoreComplete(false)
                    }
                }, {
                    // Uses a safe call because the view may already be gone when the error
                    // arrives.
                    qdRefreshRecycleView?.setLoadingError(it.message)
                    showToast(getString(R.string.net_error))
                })
    }

    override fun onViewInject(view: View?) {
        topicInit()
        // Only the 1001 mode loads itself here. It also turns off pull-to-refresh and pads the
        // loading layout by 80dp.
        if (topicType == 1001) {
            qdRefreshRecycleView?.apply {
                setLoadingLayoutPadding(DensityUtil.dp2px(80f))
                setRefreshEnable(false)
            }
            fetchData()
        }
    }

    @SuppressLint("CheckResult")
    private fun updateFavour(appId: Int, firstId: Long, id: Long, likeStatus: Int) {
        // Calls with firstId or id of zero or below are dropped without any message. The network
        // is checked before login, so an offline user gets a toast instead of the login screen.
        if (firstId > 0 && id > 0) {
            if (!AppStateUtil.isNetworkAvailable()) {
                showToast(ErrorCode.getResultMessage(-10004))
                return
            }
            if (!activity.isLogin()) {
                activity.login()
                return
            }
            // On response code 0 the toast shows data.title; any other code shows the response
            // message. The last argument is always 0L.
            QDRetrofitClient.getLikeService().like(appId, firstId, id, likeStatus, 0L)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        if (it != null) {
                            if (it.code == 0) {
                                it?.data?.let { data ->
                                    showToast(data.title)
                                }
                            } else {
                                showToast(it.message)
                            }
                        }
                    }, Consumer { t ->
                        t?.let {
                            showToast(it.message)
                        }
                    })
        }
    }

    private fun topicInit() {
        context?.apply {
            val dataList = ArrayList<String>()
            for (i in 0..20) {
                dataList.add("this is $i")
            }
            qdRefreshRecycleView.apply {
                setLoadingState("", 0, false)
                // Adds a divider only when none is present, so running topicInit again does not
                // stack dividers.
                if (itemDecorationCount == 0) {
                    setDivider(DividerDecoration(context, 1, context.resources.getDimensionPixelSize(R.dimen.length_8), ColorUtil.getColor(com.jaltelio.QDReader.live.R.color.segmentation_black_alpha_4)))
                }
                // The mode tag passed here is the same string that onVisibilityChangedToUser
                // reports as the tracking column.
                mAdapter = QDTopicGatherAdapter(this@QDTopicGatherFragment.activity, this@QDTopicGatherFragment::class.java.simpleName, if (topicType == 1000) {
                    "zuixin"
                } else {
                    "zuire"
                }, lifecycle)
                setAdapter(mAdapter)
                setOnLoadMoreListener(this@QDTopicGatherFragment)
                setOnRefreshListener(this@QDTopicGatherFragment)
            }
        }
    }

    /**
     * Wraps a follow item as a type 1 entry, puts it at index 0, notifies that single insertion
     * and scrolls to the top so it is visible.
     */
    fun insertWhenCreateFollow(item: FollowFeedItem) {
        TopicWrapBean().apply {
            type = 1
            followFeedItem = item
        }.also {
            mAdapter?.apply {
                mDataList?.apply {
                    add(0, it)
                }
            }
            mAdapter?.notifyItemInserted(0)
            qdRefreshRecycleView.scrollLayoutToPosition(0)
        }
    }

    /**
     * Seeds the list with data loaded elsewhere. pg is advanced so the next loadMore fetches the
     * following page: a seeded page 1 makes loadMore request page 2. An empty list leaves pg as it
     * was.
     */
    fun initDataWhenOnOuter(dataList: List<TopicWrapBean>) {
        if (dataList.isNotEmpty()) {
            mAdapter?.apply {
                mDataList?.apply {
                    addAll(dataList)
                }
            }
            qdRefreshRecycleView.setLoadMoreComplete(false)
            pg++
        }
    }

    @Subscribe
    fun handleEvent(event: BaseParam) {
        // Every fragment instance receives every event. Only the one matching the current tab acts
        // (index 0 with 1000, index 1 with 1001), so one action is not handled twice.
        var needUpdate = false
        if ((activity as TopicGatherActivity).mCurrentIndex == 0 && topicType == 1000) {
            needUpdate = true
        } else if ((activity as TopicGatherActivity).mCurrentIndex == 1 && topicType == 1001) {
            needUpdate = true
        }
        if (!needUpdate) {
            return
        }
        when (event.type) {
            // like / unlike requested from a list item
            309, 311 -> {
                val userManager = QDUserManager.getInstance()
                // The login check runs before the payload is read, so a logged-out user is sent to
                // login even when the payload is malformed.
                if (!userManager.isLoggedIn) {
                    NavigationHelper.openLoginForResult(activity)
                    return
                }
                val dataPayload = event.args
                // The payload must have exactly four entries: appId, firstId, id and likeStatus.
                // The casts below throw if any entry has another type.
                if (dataPayload == null || dataPayload.size != 4) {
                    return
                }
                val appId = dataPayload[0] as Int
                val firstId = dataPayload[1] as Long
                val id = dataPayload[2] as Long
                val likeStatus = dataPayload[3] as Int
                event.name?.let {
                    // Acts only when the event name contains this class's simple name, which is
                    // the name given to the adapter in topicInit.
                    if (it.isNotEmpty() && it.contains(this::class.java.simpleName)) {
                        // Sends the opposite of the current state: likeStatus 0 sends 1, and any
                        // other value sends 0.
                        updateFavour(appId, firstId, id, if (likeStatus == 0) 1 else 0)
                    }
                }
            }
            // a post item (type 2) was deleted
            854 -> {
                if (event.args != null) {
                    val dataPayload = event.args
                    dataPayload?.apply {
                        // Payload is [topicId, postId]. Items are removed by postId as type 2.
                        // The visible item range lets the adapter locate the row.
                        if (dataPayload.size == 2) {
                            val topicId = dataPayload[0] as Long
                            val postId = dataPayload[1] as Long
                            mAdapter?.apply {
                                // The adapter gets the visible range of rows along with the post
                                // id and item type 2.
                                removeItemById(postId, 2, qdRefreshRecycleView.firstVisibleItemPosition, qdRefreshRecycleView.lastVisibleItemPosition)
                                // Once the last row is gone, only the 1000 mode asks the activity
                                // to show its empty state. Both modes then mark the list empty,
                                // stop load-more and redraw.
                                if (itemCount == 0) {
                                    (activity as? TopicGatherActivity)?.let {
                                        if (topicType == 1000) {
                                            it.checkEmpty(true, getString(2131757050))
                                        }
                                    }
                                    qdRefreshRecycleView.setIsEmpty(true)
                                    qdRefreshRecycleView.setLoadMoreComplete(false)
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
            // a follow feed item (type 1) was deleted
            805 -> {
                val dataPayload = event.args
                dataPayload?.apply {
                    if (dataPayload.isEmpty()) {
                        return@apply
                    }
                    val topicId = dataPayload[0] as Long
                    mAdapter?.apply {
                        // The first payload entry is treated as the id of a type 1 item.
                        // StatusEvent 501 is posted when the list becomes empty or when the
                        // removed row was at position 0.
                        val position = removeItemById(topicId, 1, qdRefreshRecycleView.firstVisibleItemPosition, qdRefreshRecycleView.lastVisibleItemPosition)
                        if (itemCount == 0) {
                            qdRefreshRecycleView.setIsEmpty(true)
                            qdRefreshRecycleView.setLoadMoreComplete(false)
                            notifyDataSetChanged()
                            EventBus.getInstance().post(StatusEvent(501))
                        } else {
                            if (position == 0) {
                                EventBus.getInstance().post(StatusEvent(501))
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun loadMore() {
        fetchData()
    }

    override fun onRefresh() {
        // Resets pg before fetching so that the response clears the list and replaces it.
        pg = 1
        fetchData()
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // configActivityData runs before the superclass call. The page tracking below runs
            // after it, and only when the fragment becomes visible.
            configActivityData(this@QDTopicGatherFragment, HashMap<String, String?>())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        if (isVisibleToUser) {
            AutoTracker.track(AutoTrackerItem.Builder().setPn(this@QDTopicGatherFragment::class.java.simpleName)
                    .setPdt(53.toString())
                    .setPdid(topicId.toString())
                    .setCol(if (topicType == 1000) {
                        "zuixin"
                    } else {
                        "zuire"
                    })
                    .buildPage())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, not the view's lifetime, so events can
        // arrive before topicInit has created the adapter. Those events are then dropped by the
        // mAdapter?. calls.
        EventBus.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().unregister(this)
    }
}
