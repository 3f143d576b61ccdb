package com.jaltelio.QDReader.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.paging.paging.PagingConfig
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.api.MicroBlogApi
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.ui.adapter.FollowPagingAdapter
import com.jaltelio.QDReader.ui.pagignsource.FeedPagingSource
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.qd.ui.component.widget.recycler.DividerDecoration

import app.skin.SkinManager2

/**
 * The follow feed, the first page of FindTabFragment: the feeds of the users the reader follows,
 * paged by FeedPagingSource. FollowPagingAdapter and FollowContentFrameHolder tell this page apart
 * by its class name.
 */
class QDFollowFragment : BasePagerFragment() {
    private var followAdapter: FollowPagingAdapter? = null

    override fun getLayoutId() = R.layout.dynamic_list_account_layout

    override fun onViewInject(view: View?) {
        requireView().findViewById<LinearLayout>(ViewIds.layoutTitleBar).visibility = View.GONE
        val refreshLayout = requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView)
        followAdapter = FollowPagingAdapter(activity
                , QDFollowFragment::class.java.simpleName
                , refreshLayout
                , PagingConfig(20, 20, 20)
                , FeedPagingSource(activity)
                , this.viewLifecycleOwner)
        refreshLayout.run {
            setLoadMoreEnableWhenDataIsNotFull(false)
            setIsStopWhenContentRangeChanged(false)
            setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
            addItemDecoration2(DividerDecoration(
                    context, 1,
                    context.resources.getDimensionPixelSize(R.dimen.nw),
                    SkinManager2.getColor(R.color.a1p))
            )
            setLoadMoreEnable(true)
            setRefreshing(true)
        }
    }

    /**
     * Asks whether followed users posted since the last look; the answer goes out in the same
     * feed-update broadcast the older feed page sends, which the find tab shows as a red dot.
     */
    fun checkRedDot() {
        MicroBlogApi.c(context, object : MicroBlogApi.ResultCallBack2 {
            override fun onToggle(hasNew: Boolean) {
                val intent = Intent(QDFeedListPagerFragment.BROADCAST_FEED_UPDATE)
                intent.putExtra("hasNewData", hasNew)
                ApplicationContext.getInstance().sendBroadcast(intent)
            }
        })
    }

    /**
     * Reloads the feed from the first page after the login state changed; a reader who logged out
     * gets the adapter's empty state from the failed first page.
     */
    fun reloadData(isLogin: Boolean) {
        followAdapter?.onRefresh()
    }
}
