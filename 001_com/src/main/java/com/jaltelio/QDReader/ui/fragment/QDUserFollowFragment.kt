/*
 * Shows a paged list of the users that one user follows, and sends a like or unlike request when a
 * matching bus event arrives. The user id comes from the fragment arguments, or from the logged-in
 * account when the force flag is set. onViewInject then connects the adapter, paging source and
 * refresh layout. The fragment is registered on the event bus only from onCreate to onDestroy, so
 * handleEvent can run only in that span.
 */
package com.jaltelio.QDReader.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.paging.paging.PagingConfig
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.bus.FormattedParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.ActivityStateUtils
import com.jaltelio.QDReader.ui.adapter.FollowPagingAdapter
import com.jaltelio.QDReader.ui.pagignsource.dynamic.UserFollowPagingSource
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.squareup.otto.Subscribe
import com.ixlefen.component.imageloader.YWImageLoader

import app.skin.SkinManager2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class QDUserFollowFragment : BasePagerFragment() {
    private var followAdapter: FollowPagingAdapter? = null
    /**
     * Stays -1 until onViewInject sets it, and stays -1 there too if the arguments carry no user
     * id.
     */
    private var userId: Long = -1

    // The lower four bits of the flag equal to 1 mean the list of the logged-in user is shown.
    private val isForceMaster: Boolean
        get() {
            val arguments = arguments
            if (arguments != null) {
                // For example, flag 0x21 masks to 1 and gives true, while 0x12 masks to 2 and
                // gives false.
                val flag = arguments.getInt("extra_flag", 0) and 0xF
                return flag == 1
            }
            return false
        }

    private val extraUserId: Long
        get() {
            val arguments = arguments
            return if (arguments != null) {
                arguments.getLong("extra_user_id", -1)
            } else -1
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this registration handleEvent receives nothing; it is paired with the unregister
        // call in onDestroy.
        BusHolder.getBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusHolder.getBus().unregister(this)
    }

    override fun onViewInject(view: View?) {
        val titleBar = requireView().findViewById<LinearLayout>(ViewIds.layoutTitleBar)
        titleBar.visibility = View.GONE
        userId = extraUserId
        // A forced view replaces the argument id with the logged-in id. Without a login it opens
        // the login screen and returns before the adapter exists, so followAdapter stays null and
        // the list is never set up.
        if (isForceMaster) {
            if (isQDLogin(false)) {
                userId = QDUserManager.getInstance().userId
            } else {
                goToQDLogin()
                return
            }
        }

        // The empty state starts out blank and is replaced with the real text and icon further
        // down, once the adapter exists.
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setEmptyIconAndText("", 0, false)
        followAdapter = FollowPagingAdapter(activity
                , "QDUserFollowFragment"
                , requireView().findViewById(ViewIds.qdRefreshRecycleView)
                , PagingConfig(20, 20, 20)
                , UserFollowPagingSource(activity, userId)
                , this.viewLifecycleOwner)
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).run {
            setLoadMoreEnableWhenDataIsNotFull(false)
            setIsStopWhenContentRangeChanged(false)
            setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
            // A safe call is needed because followAdapter is a nullable field, even though it was
            // just assigned.
            followAdapter?.showAudit = true
            addItemDecoration2(DividerDecoration(
                    context, 1,
                    context.resources.getDimensionPixelSize(R.dimen.nw),
                    SkinManager2.getColor(R.color.a1p))
            )
            setEmptyIconAndText(resources.getString(R.string.cno), R.drawable.v7_ic_empty_comment, false)
            setLoadMoreEnable(true)
            // Pause image loading while the list is dragged and resume it once scrolling stops.
            setOnQDScrollListener(object : QDSuperRefreshLayout.OnQDScrollListener {
                override fun onScrollStateChanged(recyclerView: RecyclerView?, state: Int) {
                    when (state) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> YWImageLoader.pauseRequests(activity)
                        RecyclerView.SCROLL_STATE_IDLE -> resumeRequestsIfNotDestroyed()
                        else -> {
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {

                }
            })

            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).run {
                // Refreshing is switched on last, after the layout manager, decoration, empty
                // state and scroll listener are in place.
                setRefreshing(true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun resumeRequestsIfNotDestroyed() {
        // The idle callback can arrive after the fragment has gone, so requests resume only while
        // it is alive.
        if (!ActivityStateUtils.isFragmentAlive(this)) return
        YWImageLoader.resumeRequests(activity)
    }

    override fun getLayoutId() = R.layout.dynamic_list_account_layout

    @Subscribe
    @SuppressLint("CheckResult")
    fun handleEvent(formattedParam: FormattedParam) {
        // Events of any other type are ignored.
        if (formattedParam.getType() != 309) {
            return
        }
        // The args must hold at least four entries in the order Int, Long, Long, Int. A different
        // type at any position makes the cast throw.
        val data = formattedParam.getArgs()[0] as Int
        val id = formattedParam.getArgs()[1] as Long
        val cId = formattedParam.getArgs()[2] as Long
        // For example, arg 3 equal to 0 gives isCancel true and sends 1 to the service, and any
        // other value sends 0.
        val isCancel = formattedParam.getArgs()[3] as Int == 0
        // Only events sent from this fragment with a valid id are handled.
        if (QDUserFollowFragment::class.java.simpleName != formattedParam.database || cId == 0L) {
            return
        }
        // bindToLifecycle ties the request to the fragment lifecycle, and results are observed on
        // the main thread so the toasts run on the UI thread.
        RetrofitManager.getLikeService()
                .like(data, id, cId, if (isCancel) 1 else 0, 0)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { response ->
                    if (response != null) {
                        // Code 0 shows the title from the returned data if any; any other code
                        // shows the response message, and a failed request shows the throwable's
                        // message.
                        if (response.code == 0) {
                            if (response.data != null) {
                                showToast(response.data.Title)
                            }
                        } else {
                            showToast(response.message)
                        }
                    }
                }, Consumer { throwable ->
                    if (throwable != null) {
                        showToast(throwable.message)
                    }
                })
    }
}
