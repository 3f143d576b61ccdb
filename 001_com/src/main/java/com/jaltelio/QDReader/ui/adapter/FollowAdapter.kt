/*
 * Adapts a list of follow feed items to a RecyclerView through the QDRecyclerViewAdapter base,
 * adding an optional top guide header and, when emptyStatus is set, one extra empty-state row at
 * emptyPos. Content rows are bound by FollowContentFrameHolder, whose callback stores the last
 * followData and userModule so realChaseUserInAdapter can later report a click and send them
 * through MicroBlogApi. Exposure tracking goes straight to AutoTracker, except that
 * QDFollowFragment rows bound while isInit is false are queued by position in trackerCacheList
 * until doTrackerInCache flushes them. removeItemById finds an item by feed id within an optional
 * range and removes it from dataList.
 */
package com.jaltelio.QDReader.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.api.MicroBlogApi
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.FollowData
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.FollowUserModule
import com.jaltelio.QDReader.repository.entity.TopGuide
import com.jaltelio.QDReader.ui.activity.HotFollowActivity
import com.jaltelio.QDReader.ui.fragment.QDFollowFragment
import com.jaltelio.QDReader.ui.viewholder.follow.FollowCircleViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

import org.json.JSONObject

@Deprecated("已经废弃，已经迁移到FollowPagingAdapter")
class FollowAdapter(val context: Activity, private val fromInfo: String) : QDRecyclerViewAdapter<Any>(context) {

    /**
     * Backing list for content rows; every reader here treats null as zero items.
     */
    var dataList: MutableList<FollowFeedItem>? = null
    /**
     * When true, getContentItemCount reports one row more than dataList and the row at emptyPos
     * gets the empty-state layout.
     */
    var emptyStatus = false
    /**
     * This pair is set by the content holders' bindFollowUser callback and consumed by
     * realChaseUserInAdapter.
     */
    var followDataNoLogin: FollowData? = null
    var userModuleNoLogin: FollowUserModule? = null
    var showAudit = false
    var topGuide: TopGuide? = null
    var sourceId: Long? = 0
    /**
     * Content position of the empty-state row; -1 matches no position.
     */
    var emptyPos = -1
    /**
     * True means exposures are reported at bind time; while false, QDFollowFragment binds queue
     * positions instead, and doTrackerInCache sets it back to true.
     */
    var isInit: Boolean = true

    /**
     * Holds positions, not items, so a position bound several times is reported once; positions
     * are looked up in dataList only when flushed.
     */
    var trackerCacheList: MutableSet<Int> = mutableSetOf()
        set(value) {
            // Every exit path pairs AppMethodBeat.o with the entry AppMethodBeat.i using the same
            // id, including early returns.
            AppMethodBeat.i(31049)
            field = value
            AppMethodBeat.o(31049)
        }

    fun getFollowItem(position: Int): FollowFeedItem? {
        AppMethodBeat.i(31058)
        // getOrNull gives null for a null list and for any out-of-range position, negative ones
        // included.
        val item = dataList?.getOrNull(position)
        AppMethodBeat.o(31058)
        return item
    }
    /***
     * 根据条件查找元素索引
     * 限定查找范围，传递-1表示全量查找
     *
     *  @param talkId
     *  @param rangeStart range start from 0 if < 0 means no limit
     *  @param rangeEnd range end, capped at dataList size -1, if < 0 means no limit
     *
     *
     * @return -1 means not found else the index found in dataList
     */
    private fun getItemIndex(talkId: Long, rangeStart: Int, rangeEnd: Int): Int {
        AppMethodBeat.i(31298)
        var targetIndex = -1
        dataList?.let {
            // The bounded scan runs only when both bounds are non-negative. Example: size 10 and
            // range 3..20 checks indices 3..9, then on a miss falls through to a full scan of
            // 0..9.
            if (rangeStart >= 0 && rangeEnd >= 0) {
                //范围判断
                val start = rangeStart.coerceAtLeast(0)
                val end = rangeEnd.coerceAtMost(it.size - 1)
                for (i in start..end) {
                    if (it[i].followData?.id == talkId) {
                        targetIndex = i
                        AppMethodBeat.o(31298)
                        return targetIndex
                    }
                }
                //range already covered the whole list, no need to check again
                if (start == 0 && end == (it.size - 1)) {
                    AppMethodBeat.o(31298)
                    return targetIndex
                }
            }
            // Reached when no range was given or a partial range missed. An empty list never
            // reaches here with a range, because start 0 and end -1 count as full coverage.
            for (i in 0 until it.size) {
                if (it[i].followData?.id == talkId) {
                    targetIndex = i
                    break
                }
            }
        }
        AppMethodBeat.o(31298)
        return targetIndex
    }

    init {
        // Repeats the field initializers, so a fresh adapter starts in the report-at-bind state.
        AppMethodBeat.i(31317)
        sourceId = 0
        emptyPos = -1
        isInit = true
        AppMethodBeat.o(31317)
    }

    /**
     * 是否从QDFollowFragment或HotFollowActivity进入，来进行trackerCol的传值
     */
    private fun isFromQDFollowFragmentOrHotFollowActivity(): Boolean {
        AppMethodBeat.i(31177)
        // Matches on simple class names, so renaming either class changes which screens report
        // exposures.
        val result = (fromInfo == QDFollowFragment::class.java.simpleName) || (fromInfo == HotFollowActivity::class.java.simpleName)
        AppMethodBeat.o(31177)
        return result
    }

    /**
     * 上报isInit为false期间缓存的曝光位置，并清空缓存
     */
    fun doTrackerInCache() {
        AppMethodBeat.i(31170)
        // Only acts after isInit was set false; calling it while isInit is true leaves the cache
        // untouched.
        if (isInit) {
            AppMethodBeat.o(31170)
            return
        }
        // Set before reporting so binds that happen afterwards track directly instead of caching.
        isInit = true
        if (trackerCacheList.size != 0) {
            trackerCacheList.iterator().forEach {
                // Positions no longer present in dataList are skipped without reporting.
                dataList?.getOrNull(it)?.let { feedItem ->
                    AutoTracker.trackCol(
                            AutoTrackerItem.Builder()
                                    .setPn(fromInfo)
                                    .setDid(feedItem.followData?.type.toString())
                                    .setDt(15.toString())
                                    .setCol("follow")
                                    .setEx1(feedItem.followData?.hotRecommend.toString())
                                    .setEx2((if (feedItem.followData?.type == 15) feedItem.userModule?.userId else feedItem.followData?.sourceId).toString())
                                    .setEx3(feedItem.followData?.id.toString())
                                    .buildCol())
                }
            }
        }
        // Cleared whether or not each position resolved, so a queued position is reported at most
        // once.
        trackerCacheList.clear()
        AppMethodBeat.o(31170)
    }

    override fun getItem(position: Int): Any? {
        AppMethodBeat.i(31064)
        val item = getFollowItem(position)
        AppMethodBeat.o(31064)
        return item
    }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(31076)

        // Example: five items with emptyStatus true gives six content rows; a null dataList with
        // emptyStatus true gives one.
        val count = if (emptyStatus) {
            (dataList?.size ?: 0) + 1
        } else {
            (dataList?.size ?: 0)
        }
        AppMethodBeat.o(31076)
        return count
    }

    override fun getContentItemViewType(position: Int): Int {
        // 10 selects the empty-state holder and 20 the content frame in
        // onCreateContentItemViewHolder, so both methods must keep the same values.
        return if (emptyStatus && position == emptyPos) 10 else 20
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(31091)
        if (contentViewType == 10) {
            val view = LayoutInflater.from(context).inflate(R.layout.follow_main_error_layout, parent, false)
            val holder = FollowEmptyViewHolder(view)
            AppMethodBeat.o(31091)
            return holder
        }
        val view = LayoutInflater.from(context).inflate(R.layout.follow_main_frame_layout, parent, false)
        val holder = FollowContentFrameHolder(view, context)
        AppMethodBeat.o(31091)
        return holder
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(31122)
        // Mirrors the getContentItemViewType check so the empty row always meets the holder
        // created for type 10.
        if (emptyStatus && position == emptyPos) {
            if (contentViewHolder is FollowEmptyViewHolder) {
                contentViewHolder.showEmptyState(context, fromInfo)
            }
            AppMethodBeat.o(31122)
            return
        }
        if (contentViewHolder is FollowContentFrameHolder) {
            val followFeedItem = getFollowItem(position)
            contentViewHolder.run {
                // fromInfo and showAudit are pushed into the reused holder on every bind, before
                // bindData reads them.
                this.fromInfo = this@FollowAdapter.fromInfo
                isShowAudit = this@FollowAdapter.showAudit
                // A new callback is attached on each bind; any later invocation overwrites the
                // pending followData and userModule pair.
                itemClickCallBack = object : FollowUserCallback {
                    override fun bindFollowUser(followData: FollowData?, userModule: FollowUserModule) {
                        AppMethodBeat.i(30806)
                        followDataNoLogin = followData
                        userModuleNoLogin = userModule
                        AppMethodBeat.o(30806)
                    }
                }
                bindData(followFeedItem)

                // Only QDFollowFragment queues; HotFollowActivity still reports immediately while
                // isInit is false.
                if ((fromInfo == QDFollowFragment::class.java.simpleName) && !isInit) {
                    trackerCacheList.add(position)//曝光跟踪
                    AppMethodBeat.o(31122)
                    return
                }

                followFeedItem?.run {
                    // Ex2 carries the user id for type 15 feeds and the source id otherwise; e.g.
                    // type 15 with userId 42 gives "42". Null values become the string "null"
                    // through toString.
                    if (isFromQDFollowFragmentOrHotFollowActivity()) {
                        AutoTracker.trackCol(
                                AutoTrackerItem.Builder()
                                        .setPn(fromInfo)
                                        .setDid(followData?.type.toString())
                                        .setDt(15.toString())
                                        .setCol("follow")
                                        .setEx1(followData?.hotRecommend.toString())
                                        .setEx2((if (followData?.type == 15) userModule?.userId else followData?.sourceId).toString())
                                        .setEx3(followData?.id.toString())
                                        .buildCol())
                    }
                }
            }
        }
        AppMethodBeat.o(31122)
    }

    override fun getHeaderItemCount(): Int {
        AppMethodBeat.i(31223)
        // A header row exists only when topGuide validates; a null topGuide counts as zero
        // headers.
        val result = if (topGuide?.isValidate() == true) 1 else 0
        AppMethodBeat.o(31223)
        return result
    }

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, headerViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(31231)
        // parent is asserted non-null here, unlike the content path which passes it through.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.follow_feeds_header_item, parent, false)
        val holder = FollowCircleViewHolder(view)
        AppMethodBeat.o(31231)
        return holder
    }

    override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(31247)
        super.onBindHeaderItemViewHolder(headerViewHolder, position)
        if (headerViewHolder is FollowCircleViewHolder) {
            // With a null topGuide the header holder is left with whatever it showed before.
            topGuide?.let { headerViewHolder.bindData(it) }
        }
        AppMethodBeat.o(31247)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        AppMethodBeat.i(31304)
        super.onViewRecycled(holder)
        if (holder is FollowContentFrameHolder) {
            // Only content frames get the extra onViewRecycled call; empty-state and header
            // holders get the base handling alone.
            holder.onViewRecycled()
        }
        AppMethodBeat.o(31304)
    }

    /**
     * 对暂存的用户发起关注请求并上报点击埋点
     */
    fun realChaseUserInAdapter() {
        AppMethodBeat.i(31211)
        // Does nothing when no user was captured; a userId of 0 or less discards the pending pair
        // without tracking.
        userModuleNoLogin?.let { data ->
            if (data.userId > 0) {
                // spdid is 1 when localFollow is true and 0 otherwise.
                val off = if (data.localFollow) 1 else 0
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn(fromInfo)
                        .setCol("focusblog")
                        .setBtn("followBtn")
                        .setDt("15")
                        .setDid(followDataNoLogin?.type.toString())
                        .setSpdt("15")
                        .setSpdid(off.toString())
                        .setEx1(followDataNoLogin?.hotRecommend.toString())
                        .setEx2(if (followDataNoLogin?.type == 15) data.userId.toString() else followDataNoLogin?.sourceId.toString())
                        .setEx3(followDataNoLogin?.id.toString())
                        .buildClick())

                // The pending pair is cleared only in onSuccess; onError leaves it in place, so a
                // later call repeats the click report and the request with the same data.
                MicroBlogApi.a(context, data.userId, data.localFollow, object : QDHttpCallbackForData<JSONObject>() {
                    override fun onSuccess(data: JSONObject?, message: String, loadType: Int) {
                        AppMethodBeat.i(30794)
                        userModuleNoLogin = null
                        followDataNoLogin = null
                        AppMethodBeat.o(30794)
                    }

                    override fun onError(resultCode: Int, errorMessage: String) {
                        AppMethodBeat.i(30813)
                        AppMethodBeat.o(30813)
                    }
                })
            } else {
                userModuleNoLogin = null
                followDataNoLogin = null
            }
        }
        AppMethodBeat.o(31211)
    }

    /***
     * 主动删除id所指定的item
     * 限定查找范围，传递-1表示全量查找
     *
     * @param id 指定的feedId
     * @param expectRangeStart 指定查找范围起点
     * @param expectRangeEnd 指定查找范围终点
     */
    fun removeItemById(id: Long, expectRangeStart: Int, expectRangeEnd: Int): Int {
        AppMethodBeat.i(31263)
        // Returns the removed content index, or -1 when the list is null, no item matches, or an
        // exception is thrown and logged.
        if (dataList != null) {
            try {
                // Passing -1 for either bound searches the whole list.
                val index = getItemIndex(id, expectRangeStart, expectRangeEnd)
                if (index >= 0) {
                    notifyContentItemRemoved(index)
                    dataList?.removeAt(index)
                    AppMethodBeat.o(31263)
                    return index
                }
            } catch (e: Exception) {
                Logger.exception(e)
            }
        }
        AppMethodBeat.o(31263)
        return -1
    }
}
