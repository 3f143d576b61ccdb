/*
 * Shows a paged list of followed items in a refreshable recycler view and sends like requests for
 * them. initView builds a FollowPagingAdapter that is tied to the layout and a
 * HotFollowPagingSource, then starts the first load. The activity subscribes to the event bus in
 * onCreate and unsubscribes in onDestroy. While it is registered, handleEvent turns type-309
 * events tagged with this class's simple name into like calls, and shows the server's answer as a
 * toast. A successful login result reloads the list.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.paging.paging.PagingConfig
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.bus.FormattedParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.ActivityStateUtils
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.follow.QDLikeBean
import com.jaltelio.QDReader.ui.adapter.FollowPagingAdapter
import com.jaltelio.QDReader.ui.pagignsource.dynamic.HotFollowPagingSource
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.QDAudioManager
import com.squareup.otto.Subscribe
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import app.skin.SkinManager2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * 全站大家关注
 */
class HotFollowActivity : BaseActivity() {

    private var pageIndex = 1
    /**
     * Null until initView runs, so the safe calls elsewhere do nothing before then.
     */
    private var followAdapter: FollowPagingAdapter? = null

    companion object {
        /**
         * Starts the activity with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            AppMethodBeat.i(33188)
            val intent = Intent(context, HotFollowActivity::class.java)
            context.startActivity(intent)
            AppMethodBeat.o(33188)
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        AppMethodBeat.i(32253)
        val layoutTitleBar = findViewById<LinearLayout>(ViewIds.layoutTitleBar)
        layoutTitleBar.visibility = View.GONE
        val recyclerView = findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView)
        // The empty icon and text are cleared here, and the real values are set further down in
        // the same method.
        recyclerView.setEmptyIconAndText("", 0, false)
        // This same string is later compared with an event's database field in handleEvent.
        val logPageId = HotFollowActivity::class.java.simpleName
        followAdapter = FollowPagingAdapter(
            this, logPageId, recyclerView, PagingConfig(20, 20, 20),
            HotFollowPagingSource(this), this
        )
        recyclerView.run {
            setLoadMoreEnableWhenDataIsNotFull(false)
            setIsStopWhenContentRangeChanged(false)
            addItemDecoration2(
                DividerDecoration(
                    context, 1,
                    context.resources.getDimensionPixelSize(R.dimen.nw),
                    SkinManager2.getColor(R.color.a1p)
                )
            )
            setLoadMoreEnable(true)
            setCheckEmpty(true)
            setEmptyIconAndText(
                getString(R.string.clx), R.drawable.v7_ic_empty_comment, false
            )
            setOnQDScrollListener(object : QDSuperRefreshLayout.OnQDScrollListener {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {}

                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                    AppMethodBeat.i(32284)
                    // Image loading pauses while the user drags and resumes once scrolling stops.
                    // The settling state changes nothing.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> resumeRequestsIfNotDestroyed()
                        RecyclerView.SCROLL_STATE_DRAGGING -> YWImageLoader.pauseRequests(this@HotFollowActivity)
                    }
                    AppMethodBeat.o(32284)
                }

            })
        }
        // The loading layout is shown before the first refresh, so the user sees progress while
        // page one loads.
        recyclerView.showLoadingLayout(true)
        followAdapter?.refresh()
        AppMethodBeat.o(32253)
    }

    /**
     * 登录后 刷新列表
     */
    private fun refreshOnLogin() {
        AppMethodBeat.i(32261)
        // realChaseUserInAdapter runs before refresh, so the reload happens after the adapter has
        // been updated.
        followAdapter?.realChaseUserInAdapter()
        followAdapter?.refresh()
        AppMethodBeat.o(32261)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(32260)
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 100 triggers the reload. Any other code or
        // result is ignored.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                refreshOnLogin()
            }
        }
        AppMethodBeat.o(32260)
    }

    private fun resumeRequestsIfNotDestroyed() {
        AppMethodBeat.i(32254)
        // Skips resuming image requests once the activity is no longer alive. The exit marker is
        // still paired before the early return.
        if (!ActivityStateUtils.isActivityAlive(this)) {
            AppMethodBeat.o(32254)
            return
        }
        YWImageLoader.resumeRequests(this)
        AppMethodBeat.o(32254)
    }


    @Subscribe
    fun handleEvent(baseParam: FormattedParam) {
        AppMethodBeat.i(32267)
        when (baseParam.type) {
            309 -> {
                val printArgs = baseParam.args
                // Events with null args, or with any count other than four, are ignored. A wrong
                // type at any index throws on its cast.
                if (printArgs != null && printArgs.size == 4) {
                    val parentTag = printArgs[0] as Int
                    val commentId = printArgs[1] as Long
                    val bookId = printArgs[2] as Long
                    // An incoming 0 sets isLiked, and a like call then sends 1. Any other value
                    // sends 0.
                    val isLiked = (printArgs[3] as Int) == 0
                    // Only handles events whose database equals this class's simple name.
                    if (HotFollowActivity::class.java.simpleName == baseParam.database) {
                        // A zero bookId sends no request.
                        if (bookId != 0L) {
                            RetrofitManager.getLikeService()
                                .like(
                                    parentTag,
                                    commentId,
                                    bookId,
                                    if (isLiked) 1 else 0,
                                    0L
                                )
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    Consumer { response ->
                                        AppMethodBeat.i(34467)
                                        if (response != null) {
                                            // Code 0 shows the Title of the response data, and
                                            // there is no toast when data is null. Any other code
                                            // shows the server message. A null response shows
                                            // nothing.
                                            if (response.code == 0) {
                                                response.data?.run {
                                                    showToast(Title)
                                                }
                                            } else {
                                                showToast(response.message)
                                            }
                                        }
                                        AppMethodBeat.o(34467)
                                    },
                                    Consumer { e ->
                                        AppMethodBeat.i(36215)
                                        e?.run {
                                            showToast(e.message)
                                        }
                                        AppMethodBeat.o(36215)
                                    }
                                )
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(32267)
    }

    override fun initToolbar() {
        AppMethodBeat.i(32246)
        super.initToolbar()
        // Replaces the base navigation icon with a tinted close drawable and sets the centered
        // title text.
        mToolbar.navigationIcon =
            DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_guanbi, R.color.a2a)
        mCenterTitleTV.text = getString(R.string.bzf)
        AppMethodBeat.o(32246)
    }


    // region activity生命周期


    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(32244)
        super.onCreate(savedInstanceState)
        showToolbar(true)
        // The layout must be set before initView, because initView looks up its views by id.
        setContentView(R.layout.qd_common_layout)
        initView()
        // Registration makes handleEvent receive bus events. It is matched by the unregister call
        // in onDestroy.
        BusHolder.getBus().register(this)
        configActivityData(this, HashMap())
        AppMethodBeat.o(32244)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onDestroy() {
        AppMethodBeat.i(32258)
        super.onDestroy()
        BusHolder.getBus().unregister(this)
        AppMethodBeat.o(32258)
    }

    override fun onPause() {
        AppMethodBeat.i(32256)
        super.onPause()
        // Leaving the screen stops all audio playback.
        QDAudioManager.stopAllPlay()
        AppMethodBeat.o(32256)
    }

    // endregion
}
