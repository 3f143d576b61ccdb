/*
 * Shows a paged list of the users that one user follows. The user comes from the intent extra, or
 * is the logged-in user when the flag extra's low four bits equal 1. In that second case a user
 * who is not logged in is sent to login instead. onCreate builds a FollowPagingAdapter over
 * UserFollowPagingSource in pages of 20 and registers on the event bus. onDestroy unregisters.
 * While registered, handleEvent turns matching bus events into like requests and shows the reply
 * as a toast. Every early return calls AppMethodBeat.o first, so each i call stays paired with an
 * o call.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager2
import com.example.paging.paging.PagingConfig
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.bus.FormattedParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.ui.adapter.FollowPagingAdapter
import com.jaltelio.QDReader.ui.pagignsource.dynamic.UserFollowPagingSource
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.squareup.otto.Subscribe
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers

class QDUserFollowActivity : BaseActivity() {
    private var mSourceId: Long = 0L
    /**
     * -1 until onCreate sets it from the intent or from the logged-in user.
     */
    private var userId = -1L
    /**
     * Assigned only when onCreate runs to the end; on the login early-return path it stays
     * uninitialized and must not be read.
     */
    private lateinit var followAdapter: FollowPagingAdapter

    private fun checkActivityIsDestroyed(): Boolean {
        AppMethodBeat.i(32327)
        var result = false
        // isDestroyed needs API 17, which is the first level above JELLY_BEAN; on older devices
        // this returns false and callers rely on isFinishing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && isDestroyed) result = true

        AppMethodBeat.o(32327)
        return result
    }

    private fun getUserIdFromIntent(): Long {
        AppMethodBeat.i(32329)
        // Stays -1 when there is no intent or no extra.
        var result = -1L
        val intent = intent
        if (intent != null) {
            result = intent.getLongExtra("extra_user_id", -1L)
        }

        AppMethodBeat.o(32329)
        return result
    }

    private fun isForceMaster(): Boolean {
        AppMethodBeat.i(32339)
        var result = false
        val intent = intent
        if (intent != null) {
            val flag = intent.getIntExtra("extra_flag", 0)
            // Only the low four bits count: flag 0x11 gives 1 and returns true, while flag 2
            // returns false.
            if ((flag and 0xf) == 1) {
                result = true
            }
        }

        AppMethodBeat.o(32339)
        return result
    }

    @SuppressLint("CheckResult")
    @Subscribe
    fun handleEvent(baseparam: FormattedParam) {
        AppMethodBeat.i(32326)
        if (baseparam.type == 309) {
            // The args must be [Int, Long, Long, Int]; any other layout throws ClassCastException
            // on these casts.
            val args = baseparam.getArgs() as Array<*>
            val id = args[0] as Int
            val bookId = args[1] as Long
            val feedId = args[2] as Long
            // A fourth arg of 0 sends 1 to the like call below; any other value sends 0.
            val isFollow = (args[3] as Int) == 0
            // Events from other screens are ignored. The check compares the event's database with
            // this class's simple name, which matches the literal passed to FollowPagingAdapter in
            // onCreate.
            if (QDUserFollowActivity::class.java.simpleName == baseparam.database && feedId != 0L) {
                RetrofitManager.getLikeService().like(id, bookId, feedId, if (isFollow) 1 else 0, 0L)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it != null) {
                            // Code 0 shows the returned Title when there is data; any other code
                            // shows the server's message.
                            if (it.code == 0) {
                                if (it.data != null) {
                                    showToast(it.data?.Title)
                                }
                            } else
                                showToast(it.message)
                        }
                    }, {
                        if (it != null) {
                            showToast(it.message)
                        }
                    })
            }
        }
        AppMethodBeat.o(32326)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(32323)
        super.onCreate(savedInstanceState)
        showToolbar(true)
        setContentView(R.layout.qd_common_layout)
        val toolbar = findViewById<LinearLayout>(ViewIds.layoutTitleBar)
        toolbar.visibility = View.GONE
        // Registered before the login early return, so onDestroy's unregister holds on both paths.
        BusHolder.getBus().register(this)

        userId = getUserIdFromIntent()
        if (isForceMaster()) {
            // Forced mode ignores the intent's user id; without a login nothing else is set up.
            if (!isLogin) {
                login()
                configActivityData(this, HashMap())
                AppMethodBeat.o(32323)
                return
            }
            userId = QDUserManager.getInstance().userId
        }
        // Compares against the current user to choose between the own-list and other-user titles.
        setTitle(if (userId == QDUserManager.getInstance().userId) getString(R.string.cnp) else getString(R.string.cnq))

        val surperrefreshlaout = findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView)
        surperrefreshlaout.setEmptyIconAndText("", 0, false)
        val followPagingConfig = PagingConfig(20, 20, 20)
        followAdapter = FollowPagingAdapter(
            this,
            "QDUserFollowActivity",
            surperrefreshlaout,
            followPagingConfig,
            UserFollowPagingSource(this, userId),
            this
        )

        surperrefreshlaout.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        surperrefreshlaout.addItemDecoration2(
            DividerDecoration(
                surperrefreshlaout.context,
                RecyclerView.VERTICAL,
                surperrefreshlaout.context.resources.getDimensionPixelSize(
                    R.dimen.nw
                ), SkinManager2.getColor(R.color.a1p)
            )
        )
        surperrefreshlaout.setEmptyLayoutPaddingTop(0)
        surperrefreshlaout.setEmptyIconAndText(
            surperrefreshlaout.getResources().getString(R.string.cno),
            R.drawable.v7_ic_empty_comment,
            false
        )
        surperrefreshlaout.setLoadMoreEnable(true)
        surperrefreshlaout.qdRecycleView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                AppMethodBeat.i(35630)
                super.onScrollStateChanged(recyclerView, newState)
                // Scroll events can still arrive while the activity is closing, so image requests
                // are left alone then.
                if (checkActivityIsDestroyed() || isFinishing) {
                    AppMethodBeat.o(35630)
                    return
                }
                // Image loads pause only during a fling and resume on idle or drag.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    YWImageLoader.pauseRequests(this@QDUserFollowActivity)
                } else {
                    YWImageLoader.resumeRequests(this@QDUserFollowActivity)
                }
                AppMethodBeat.o(35630)
            }
        })
        // Shows the refresh indicator as soon as the screen opens; the list itself comes from the
        // paging adapter.
        surperrefreshlaout.isRefreshing = true
        configActivityData(this, HashMap())
        AppMethodBeat.o(32323)
    }

    override fun onDestroy() {
        AppMethodBeat.i(32324)
        super.onDestroy()
        // Pairs with the register call in onCreate, so this destroyed activity gets no more bus
        // events.
        BusHolder.getBus().unregister(this)
        AppMethodBeat.o(32324)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
