/*
 * Backs a RecyclerView feed of FollowFeedItem pages on top of QDAbsPagingAdapter, with an optional
 * single header built from topGuide and an optional placeholder row shown while emptyStatus is
 * set. Content rows bind through FollowContentFrameHolder. Each row's click callback stashes its
 * FollowData and FollowUserModule, and realChaseUserInAdapter later consumes that stash. Tracking
 * for rows bound before isInit is cleared is queued in trackerCacheList by position, and
 * doTrackerInCache replays the queue against mDataList. removeItemById finds a feed by id,
 * searching a hinted index range first, and removes it with a content-removal notification.
 */
package com.jaltelio.QDReader.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.example.paging.paging.PagingConfig
import com.example.paging.paging.PagingSource
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.api.MicroBlogApi
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.FollowData
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.FollowUserModule
import com.jaltelio.QDReader.repository.entity.TopGuide
import com.jaltelio.QDReader.ui.activity.HotFollowActivity
import com.jaltelio.QDReader.ui.fragment.QDFollowFragment
import com.jaltelio.QDReader.ui.viewholder.follow.FollowCircleViewHolder
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.ui.widget.paging.PagingUiProxy
import com.jaltelio.QDReader.ui.widget.paging.QDAbsPagingAdapter
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject
import java.util.LinkedHashSet

/**
 * The 1 passed to the base constructor is forwarded unchanged. The refresh layout is wrapped in a
 * PagingUiProxy before it reaches the base class.
 */
class FollowPagingAdapter(
        val context: Activity,
        private val fromInfo: String,
        refreshLayout: QDSuperRefreshLayout,
        config: PagingConfig,
        source: PagingSource<Int, FollowFeedItem>,
        owner: LifecycleOwner
) : QDAbsPagingAdapter<Int, FollowFeedItem>(context, PagingUiProxy(refreshLayout), config, 1, source, owner) {
    /**
     * Controls the header count: exactly one header while it is non-null and isValidate() returns
     * true, otherwise none.
     */
    var topGuide: TopGuide? = null
    var sourceId: Long? = 0L
    /**
     * When true, getContentItemCount reports one extra row, and the row whose position equals
     * emptyPos becomes the placeholder.
     */
    var emptyStatus: Boolean = false
    /**
     * The default of -1 never matches a bind position, so a placeholder only appears once a real
     * position is assigned.
     */
    var emptyPos: Int = -1
    /**
     * Written by each content row's itemClickCallBack and read by realChaseUserInAdapter. Both
     * fields are cleared together on success or when userId is not positive.
     */
    var userModuleNoLogin: FollowUserModule? = null
    var followDataNoLogin: FollowData? = null
    /**
     * The LinkedHashSet ignores repeated binds of the same position and keeps first-bind order, so
     * doTrackerInCache replays each position once in that order.
     */
    var trackerCacheList: MutableSet<Int> = LinkedHashSet()
        set(value) {
            AppMethodBeat.i(30317)
            field = value
            AppMethodBeat.o(30317)
        }
    /**
     * While false, QDFollowFragment rows queue their position instead of tracking at bind time.
     * doTrackerInCache sets it back to true.
     */
    var isInit: Boolean = true
    var showAudit = false

    /**
     * Returns the first index whose followData.id equals talkId, or -1 if there is none or
     * mDataList is null.
     */
    private fun getItemIndex(talkId: Long, rangeStart: Int, rangeEnd: Int): Int {
        AppMethodBeat.i(30502)
        var findIndex = -1
        mDataList?.let {
            // A negative bound skips the hinted scan and goes straight to the full scan. The start
            // is clamped to 0 and the end to the last index. For example, with 10 items and a hint
            // of 3..20, the scan covers 3..9.
            if (rangeStart >= 0 && rangeEnd >= 0) {
                val startIndex = 0.coerceAtLeast(rangeStart)
                val endIndex = rangeEnd.coerceAtMost(it.size - 1)
                for (i in startIndex..endIndex) {
                    it[i].followData?.let { followData ->
                        if (followData.id == talkId) {
                            findIndex = i
                            AppMethodBeat.o(30502)
                            return findIndex
                        }
                    }
                }
                // If the hinted range already covered the whole list, nothing else can match.
                // Otherwise the fall-through full scan re-checks from index 0. For example, a miss
                // in 3..9 of a 10-item list rescans 0..9. An empty list gives 0..-1, an empty loop
                // that returns -1 here.
                if (startIndex == 0 && endIndex == it.size - 1) {
                    AppMethodBeat.o(30502)
                    return findIndex
                }
            }
            it.forEachIndexed { index, item ->
                item.followData?.let { followData ->
                    if (followData.id == talkId) {
                        findIndex = index
                        AppMethodBeat.o(30502)
                        return findIndex
                    }
                }
            }
        }
        AppMethodBeat.o(30502)
        return findIndex
    }

    private fun isFromQDFollowFragmentOrHotFollowActivity(): Boolean {
        AppMethodBeat.i(30418)
        val result = fromInfo == QDFollowFragment::class.java.simpleName || fromInfo == HotFollowActivity::class.java.simpleName
        AppMethodBeat.o(30418)
        return result
    }

    /**
     * The placeholder row is counted on top of the real items. For example, 5 items with
     * emptyStatus set gives 6.
     */
    override fun getContentItemCount(): Int {
        AppMethodBeat.i(30326)
        if (emptyStatus) {
            AppMethodBeat.o(30326)
            return (mDataList?.size ?: 0) + 1
        }
        val size = mDataList?.size ?: 0
        AppMethodBeat.o(30326)
        return size
    }

    // 10: empty/error placeholder, 20: feed content
    override fun getContentItemViewType(position: Int): Int {
        // Only this exact position yields the placeholder type. The type must agree with
        // onBindContentItemViewHolder, which uses the same test.
        return if (emptyStatus && position == emptyPos)
            10
        else
            20
    }

    override fun getHeaderItemCount(): Int {
        AppMethodBeat.i(30450)
        // Only a valid topGuide produces a header. onBindHeaderItemViewHolder also binds only when
        // topGuide is non-null.
        topGuide?.let {
            if (it.isValidate()) {
                AppMethodBeat.o(30450)
                return 1
            }
        }
        AppMethodBeat.o(30450)
        return 0
    }

    override fun loadMore() {
        AppMethodBeat.i(30346)
        super.loadMore()
        AutoTracker.s(AutoTrackerItem.Builder()
                .setPn("OKR_QDFollowFragment")
                .setPdt("1010")
                .buildCol())
        AppMethodBeat.o(30346)
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(30384)
        when {
            // The placeholder check runs before the holder-type check, so a placeholder position
            // never reaches the feed binding or tracking below.
            emptyStatus && position == emptyPos -> {
                if (contentViewHolder is FollowEmptyViewHolder) {
                    contentViewHolder.showEmptyState(context, fromInfo)
                }
                AppMethodBeat.o(30384)
                return
            }
            // Copies the adapter's fromInfo and showAudit onto the holder before bindData runs. A
            // recycled holder is therefore refreshed on every bind.
            contentViewHolder is FollowContentFrameHolder -> {
                val feedItem = getItem(position)
                contentViewHolder.apply {
                    this.fromInfo = this@FollowPagingAdapter.fromInfo
                    isShowAudit = this@FollowPagingAdapter.showAudit
                    // Only stores the clicked row's data. No request is made until
                    // realChaseUserInAdapter is called.
                    itemClickCallBack = object : FollowUserCallback {
                        override fun bindFollowUser(data: FollowData?, module: FollowUserModule) {
                            AppMethodBeat.i(30230)
                            followDataNoLogin = data
                            userModuleNoLogin = module
                            AppMethodBeat.o(30230)
                        }
                    }
                    bindData(feedItem)
                    //曝光打点
                    if (fromInfo == QDFollowFragment::class.java.simpleName) {
                        if (isInit) {
                            val iDt = 15
                            feedItem?.let {
                                // Ex2 carries the user id when the feed type equals iDt and the
                                // source id otherwise. For example, type 15 sends
                                // userModule.userId and type 3 sends followData.sourceId. A null
                                // value becomes the text "null" through Kotlin's nullable
                                // toString.
                                AutoTracker.o(AutoTrackerItem.Builder()
                                        .setPn(fromInfo)
                                        .setDid(it.followData?.type.toString())
                                        .setDt(iDt.toString())
                                        .setCol("follow")
                                        .setEx1(it.followData?.hotRecommend.toString())
                                        .setEx2(if (it.followData?.type == iDt) it.userModule?.userId.toString() else it.followData?.sourceId.toString())
                                        .setEx3(it.followData?.id.toString())
                                        .buildCol())
                            }
                        } else {
                            // Returns early, so this bind records only the position.
                            // doTrackerInCache later emits the same item fields for it.
                            trackerCacheList.add(position)
                            AppMethodBeat.o(30384)
                            return
                        }
                    } else if (feedItem != null && isFromQDFollowFragmentOrHotFollowActivity()) {
                        val iDt = 15
                        AutoTracker.o(AutoTrackerItem.Builder()
                                .setPn(fromInfo)
                                .setDid(feedItem.followData?.type.toString())
                                .setDt(iDt.toString())
                                .setCol("follow")
                                .setEx1(feedItem.followData?.hotRecommend.toString())
                                .setEx2(if (feedItem.followData?.type == iDt) feedItem.userModule?.userId.toString() else feedItem.followData?.sourceId.toString())
                                .setEx3(feedItem.followData?.id.toString())
                                .buildCol())
                    }
                }
            }
        }
        AppMethodBeat.o(30384)
    }

    override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(30469)
        super.onBindHeaderItemViewHolder(headerViewHolder, position)
        if (headerViewHolder is FollowCircleViewHolder) {
            topGuide?.let {
                headerViewHolder.bindData(it)
            }
        }
        AppMethodBeat.o(30469)
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(30356)
        // Type 10 is the placeholder type from getContentItemViewType. Every other type inflates a
        // feed frame.
        if (contentViewType == 10) {
            // parent is force-unwrapped, so a null parent throws a NullPointerException.
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.follow_main_error_layout, parent, false)
            val g = FollowEmptyViewHolder(view)
            AppMethodBeat.o(30356)
            return g
        }
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.follow_main_frame_layout, parent, false)
        val holder = FollowContentFrameHolder(view, context)
        AppMethodBeat.o(30356)
        return holder
    }

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, headerViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(30456)
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.follow_feeds_header_item, parent, false)
        val holder = FollowCircleViewHolder(view)
        AppMethodBeat.o(30456)
        return holder
    }


    /**
     * Acts on the last row stashed by the click callback and does nothing when no row was stashed.
     */
    fun realChaseUserInAdapter() {
        AppMethodBeat.i(30443)
        userModuleNoLogin?.let {
            with(it) {
                // A userId that is not positive skips both tracking and the request and just
                // clears the stash.
                if (userId > 0) {
                    //打点
                    val mFollow = if (localFollow) 1 else 0
                    AutoTracker.s(AutoTrackerItem.Builder()
                            .setPn(fromInfo)
                            .setCol("focusblog")
                            .setBtn("followBtn")
                            .setDid(followDataNoLogin?.type.toString())
                            .setDt("15")
                            .setSpdt("15")
                            .setSpdid(mFollow.toString())
                            .setEx1(followDataNoLogin?.hotRecommend.toString())
                            .setEx2(if (followDataNoLogin == null || followDataNoLogin!!.type != 15) followDataNoLogin?.sourceId.toString() else userId.toString())
                            .setEx3(followDataNoLogin?.id.toString())
                            .buildClick())
                    MicroBlogApi.a(context, userId, localFollow, object : QDHttpCallbackForData<JSONObject>() {
                        // Errors leave the stash in place, so a later call acts on the same user
                        // again.
                        override fun onError(resultCode: Int, errorMessage: String) {
                            AppMethodBeat.i(30863)
                            AppMethodBeat.o(30863)
                        }

                        // Clearing the stash on success means a repeated call does nothing until
                        // another row is clicked.
                        override fun onSuccess(data: JSONObject?, message: String, loadType: Int) {
                            AppMethodBeat.i(30847)
                            userModuleNoLogin = null
                            followDataNoLogin = null
                            AppMethodBeat.o(30847)
                        }
                    })
                } else {
                    userModuleNoLogin = null
                    followDataNoLogin = null
                }
            }
        }
        AppMethodBeat.o(30443)
    }

    fun doTrackerInCache() {
        AppMethodBeat.i(30409)
        // Runs at most once per deferral period. Setting isInit first makes later binds track
        // directly instead of queueing.
        if (!isInit) {
            isInit = true
            trackerCacheList.takeIf { it.size != 0 }?.let {
                for (index in it) {

                    // Cached values are bind positions used directly as mDataList indices.
                    // getOrNull skips any position that is now past the end of the list.
                    mDataList?.getOrNull(index)?.let {
                        val iDt = 15
                        AutoTracker.o(AutoTrackerItem.Builder()
                                .setPn(fromInfo)
                                .setDid(it.followData?.type.toString())
                                .setDt(iDt.toString())
                                .setCol("follow")
                                .setEx1(it.followData?.hotRecommend.toString())
                                .setEx2(if (it.followData?.type == iDt) it.userModule?.userId.toString() else it.followData?.sourceId.toString())
                                .setEx3(it.followData?.id.toString())
                                .buildCol())
                    }
                }
            }
            // The cache is emptied even when it held nothing, ready for the next deferral period.
            trackerCacheList.clear()
        }
        AppMethodBeat.o(30409)
    }

    /**
     * Returns the removed index, or -1 when the id is not found, mDataList is null, or an
     * exception is caught.
     */
    fun removeItemById(id: Long, expectRangeStart: Int, expectRangeEnd: Int): Int {
        AppMethodBeat.i(30485)
        var index = -1
        mDataList?.let {
            try {
                // The expected range is only a search hint. getItemIndex falls back to scanning
                // the whole list.
                val itemIndex = getItemIndex(id, expectRangeStart, expectRangeEnd)
                if (itemIndex >= 0) {
                    // The removal is notified before the item is taken out of mDataList.
                    notifyContentItemRemoved(itemIndex)
                    it.removeAt(itemIndex)
                    index = itemIndex
                    AppMethodBeat.o(30485)
                    return index
                }
            } catch (e: Exception) {
                Logger.exception(e)
            }
        }
        AppMethodBeat.o(30485)
        return index
    }
}
