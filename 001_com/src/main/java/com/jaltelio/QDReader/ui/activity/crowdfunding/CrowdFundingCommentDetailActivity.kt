/*
 * Shows one crowdfunding comment with its replies in a pull-to-refresh list, and lets the user
 * like, reply to, delete or report entries. onCreate reads the project, comment and cursor ids
 * from the intent, and refresh then loads page 1 of the same endpoint that loadMoreData pages
 * through. Both loaders share mLoading, mPageIndex and mCursorId, and each one returns early while
 * the other is in flight. The header comment and reply list from the last refresh drive the
 * ownership checks in the long-press popup and in the title menu. Likes and deletions post
 * BaseParam events on the shared bus and notify the static OnCommentListener.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.os.Handler
import app.skin.SkinManager2
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.applyTransform
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.ActivityHandler
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils
import com.jaltelio.QDReader.repository.entity.CommonOpListItem
import com.jaltelio.QDReader.repository.entity.common.CommonResult
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicComment
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicCommentWrapper
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.MicroBlogTrendCommentDeliverActivity
import com.jaltelio.QDReader.ui.adapter.dynamic.DynamicCommentDetailAdapter
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog
import com.jaltelio.QDReader.ui.popup.OperateBarPopup
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.ReportH5Util
import com.jaltelio.QDReader.util.ValidateActionLimitUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements View.OnClickListener only for the send bar. Like, reply, long-press and retry actions
 * reach this class through the lambdas given to the adapter in initViews.
 */
class CrowdFundingCommentDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Held statically in the companion object. This activity calls onChanged(1) after request 2001
     * returns RESULT_OK, and onChanged(2) after a delete succeeds.
     */
    interface OnCommentListener {
        /**
         * @param status 1：普通评论，2：删除评论
         */
        fun onChanged(status: Int)
    }


    /**
     * Built in initViews. Later calls use ?. so they do nothing until the adapter exists.
     */
    private var mCommentAdapter: DynamicCommentDetailAdapter? = null

    /**
     * Read from the intent on first access. A missing extra gives -1, and checkIntentParams treats
     * any value at or below 0 as invalid.
     */
    private val mProjectId by lazy {
        intent.getLongExtra("projectId", -1L)

    }

    /**
     * Also the parent id for new replies: openReplyActivity sends it, and a reply aimed at this
     * same id gets target 0.
     */
    private val mCommentId by lazy {
        intent.getLongExtra("commentId", -1L)
    }

    /**
     * Replaced by every successful refresh and null before the first one. Like, delete and menu
     * code compare its id and owner ids against the current user or the tapped item.
     */
    private var mHeaderCommentItem: DynamicComment? = null

    /**
     * Only written when refresh runs with difCursor true. A plain refresh passes the last stored
     * value to setData again.
     */
    private var mHeaderTalkContent: String? = null

    /**
     * refresh resets this to 1 and increments it on success, so the first load-more asks for page
     * 2. Each successful load-more, including one that returns an empty page, adds one more.
     */
    private var mPageIndex: Long = 0
    /**
     * Taken from the "cursorId" extra. A positive value makes the loaders send flag 1 with this
     * cursor; refresh(false) resets it to -1, which turns the flag off for later loads.
     */
    private var mCursorId: Long = -1L
    private var mRequestCursorId: Long = 0L
    /**
     * Replaced by result.replyList on each successful refresh. loadMoreData appends to it and
     * handleDeleteEvent removes from it in place.
     */
    private var mReplyList: MutableList<DynamicComment>? = null


    /**
     * Set in each loader's onStart and cleared on error or success. A pull-to-refresh or load-more
     * that arrives while a request runs is dropped, not queued.
     */
    private var mLoading: Boolean = false
    /**
     * Starts as the header comment's replyCount from refresh. handleDeleteEvent lowers it locally,
     * and it fills the subtitle through the R.string.cbv format.
     */
    private var mReplyCount = 0
    /**
     * Filled from the "sourceId" extra, which the starters set from their pageType argument.
     */
    private var mSourceId: Long = -1

    /**
     * onCreate replaces both values with the intent extras when they are present. An intent
     * without "appid" or "replyappid" therefore keeps these defaults.
     */
    private var appID = 2001
    /**
     * appID is sent with the list requests, header likes and deletes; replyAppID is used only when
     * liking a reply that is not the header comment.
     */
    private var replyAppID = 2002

    /**
     * Assigned in initViews, which onCreate runs before the first refresh, so the request
     * callbacks can use it.
     */
    private lateinit var mRefreshLayout: QDSuperRefreshLayout

    /**
     * The reply bar. Its click goes through onClick to openReplyActivity with the header comment.
     */
    private lateinit var mSendView: View

    /**
     * Created on the first long press, reused for later ones, and dismissed in onDestroy.
     */
    private var mItemOptionPopWindow: OperateBarPopup? = null

    companion object {

        /**
         * Static, so it is shared by every instance of this activity and outlives each one.
         * Passing null to setListener clears it.
         */
        private var mListener: OnCommentListener? = null


        /**
         * AppMethodBeat.i and AppMethodBeat.o bracket the body with the same id. Most methods here
         * follow that pattern, and the early-return paths close the bracket before returning.
         */
        @JvmStatic
        fun setListener(onCommentListener: OnCommentListener?) {
            AppMethodBeat.i(36012)
            mListener = onCommentListener
            AppMethodBeat.o(36012)
        }


        /**
         * Puts pageType under "sourceId". No "appid" or "replyappid" extras are set, so the field
         * defaults stay in place.
         */
        @JvmStatic
        fun startDetail(context: Context, projectId: Long, commentId: Long, pageType: Long, cursorId: Long) {
            AppMethodBeat.i(35973)
            val intent = Intent(context, CrowdFundingCommentDetailActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("sourceId", pageType)
            intent.putExtra("commentId", commentId)
            intent.putExtra("cursorId", cursorId)
            context.startActivity(intent)
            AppMethodBeat.o(35973)
        }


        /**
         * Same extras as startDetail plus appid 2101 and replyappid 2102, which onCreate copies
         * into appID and replyAppID.
         */
        @JvmStatic
        fun startCapsuleDetail(context: Context, projectId: Long, commentId: Long, pageType: Long, cursorId: Long) {
            AppMethodBeat.i(35997)
            val intent = Intent(context, CrowdFundingCommentDetailActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("sourceId", pageType)
            intent.putExtra("commentId", commentId)
            intent.putExtra("cursorId", cursorId)
            intent.putExtra("appid", 2101)
            intent.putExtra("replyappid", 2102)
            context.startActivity(intent)
            AppMethodBeat.o(35997)
        }


        /**
         * Delegates to setListener, so both names set the same static field.
         */
        @JvmStatic
        fun setOnCommentListener(onCommentListener: OnCommentListener?) {
            AppMethodBeat.i(36568)
            setListener(onCommentListener)
            AppMethodBeat.o(36568)
        }


        /**
         * Same effect as startDetail; only the tracing id differs.
         */
        @JvmStatic
        fun start(context: Context, projectId: Long, commentId: Long, pageType: Long, cursorId: Long) {
            AppMethodBeat.i(36558)
            startDetail(context, projectId, commentId, pageType, cursorId)
            AppMethodBeat.o(36558)
        }

        /**
         * Same effect as startCapsuleDetail, with its own tracing id.
         */
        @JvmStatic
        fun startOfCapsule(context: Context, projectId: Long, commentId: Long, pageType: Long, cursorId: Long) {
            AppMethodBeat.i(36563)
            startCapsuleDetail(context, projectId, commentId, pageType, cursorId)
            AppMethodBeat.o(36563)
        }
    }


    /**
     * The intent extras are read before initViews and refresh, because both loaders build their
     * request from appID, mCursorId and the lazy ids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(36059)
        super.onCreate(savedInstanceState)
        showToolbar(true)
        setContentView(R.layout.activity_comment_detail)
        checkIntentParams()
        mCursorId = intent.getLongExtra("cursorId", -1L)
        mSourceId = intent.getLongExtra("sourceId", -1L)
        appID = intent.getIntExtra("appid", appID)
        replyAppID = intent.getIntExtra("replyappid", replyAppID)
        // Registered here and unregistered in onDestroy, so the bus holds this activity only while
        // it lives.
        BusHolder.getBus().register(this)
        initViews()
        // Example: cursorId 55 gives refresh(true), which sends flag 1 with cursor 55 and keeps
        // the cursor. A missing cursorId (-1) gives refresh(false).
        refresh(mCursorId > 0)
        configActivityData(this, HashMap<String, String>())
        AppMethodBeat.o(36059)
    }

    /**
     * Requires both mProjectId and mCommentId to be positive, and calls finish() otherwise.
     */
    private fun checkIntentParams() {
        AppMethodBeat.i(36066)
        if (mProjectId <= 0 || mCommentId <= 0) {
            finish()
        }
        AppMethodBeat.o(36066)
    }

    private fun initViews() {
        AppMethodBeat.i(36136)
        // The toolbar's right button opens the header-comment menu built in
        // showTitleOptionPopWindow.
        setRightButton(R.drawable.vector_gengduo, R.color.a2a, object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(35966)
                showTitleOptionPopWindow()
                AppClickTracker.trackClick(v)
                AppMethodBeat.o(35966)
            }
        })

        mRefreshLayout = findViewById(R.id.content_layout)
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d8m), R.drawable.v7_ic_empty_comment, false)
        // The empty icon and text are configured but start hidden.
        mRefreshLayout.setIsEmpty(false)
        mSendView = findViewById(R.id.vSend)
        val ivIcon = mSendView.findViewById<ImageView>(R.id.ivIcon)
        DrawableTintHelper.setTintedDrawable(this, ivIcon, R.drawable.aut, R.color.a25)
        ivIcon.visibility = View.VISIBLE
        setTitle(getString(R.string.act))
        // Shows a count of 0 until the first refresh replaces mReplyCount.
        setSubTitle(String.format(getString(R.string.cbv), mReplyCount))
        mSendView.setOnClickListener(this)

        mRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                AppMethodBeat.i(35968)
                refresh(false)
                AppMethodBeat.o(35968)
            }
        })

        mRefreshLayout.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                AppMethodBeat.i(36073)
                // After any refresh(false), mCursorId is -1, so load-more stops sending the cursor
                // flag.
                loadMoreData(mCursorId > 0)
                AppMethodBeat.o(36073)
            }
        })
        // The four lambdas, in order, handle a like tap, a reply tap, a long press (its Boolean
        // result is returned to the adapter) and a retry that reloads the list.
        mCommentAdapter = DynamicCommentDetailAdapter(
            this,
            { layout, item ->
                AppMethodBeat.i(36097)
                onLickClick(item)
                AppMethodBeat.o(36097)
            },
            { item ->
                AppMethodBeat.i(36022)
                openReplyActivity(item)
                AppMethodBeat.o(36022)
            },
            { item, view ->
                AppMethodBeat.i(36123)
                val isShow = onItemLongClick(item, view)
                AppMethodBeat.o(36123)
                isShow
            },
            { view ->
                AppMethodBeat.i(36014)
                refresh(false)
                AppMethodBeat.o(36014)
            })

        mCommentAdapter?.mShowTitle = false
        mRefreshLayout.setAdapter(mCommentAdapter)
        AppMethodBeat.o(36136)
    }

    /**
     * Toggles the like on the tapped comment. A user who is not logged in is sent to login
     * instead. Example: isLike 1 gives opration 0, and on success isLike becomes 0 and likeCount
     * drops by one.
     */
    private fun onLickClick(dynamicComment: DynamicComment) {
        AppMethodBeat.i(36174)
        if (!isLogin()) {
            login()
            AppMethodBeat.o(36174)
            return
        }
        val opration = if (dynamicComment.isLike == 1) 0 else 1
        // Captured before the request, so the success handler uses the header that was current at
        // tap time.
        val isLikeHeaderComment = mHeaderCommentItem?.id == dynamicComment.id

        // The header comment is liked under appID and every reply under replyAppID.
        val appId = if (mHeaderCommentItem?.id == dynamicComment.id) {
            appID
        } else {
            replyAppID
        }

        applyTransform(RetrofitManager.getLikeApi().like(appId, dynamicComment.sourceId, dynamicComment.id, opration), this,
            object : QDBaseObserver<CommonResult>() {
                override fun onHandleSuccess(result: CommonResult?) {
                    AppMethodBeat.i(36138)
                    showToast(result?.Title)
                    // The local state changes only after the server succeeds, so a failed request
                    // leaves the counts untouched.
                    dynamicComment.isLike = opration
                    if (opration == 1) {
                        dynamicComment.likeCount = dynamicComment.likeCount + 1
                    } else {
                        dynamicComment.likeCount = dynamicComment.likeCount + -1
                    }
                    mCommentAdapter?.notifyDataSetChanged()
                    //刷新Header
                    if (isLikeHeaderComment) {
                        // Sends event 808 with args (projectId, commentId, new like state), but
                        // only for the header comment.
                        val param = BaseParam(808)
                        param.setArgs(arrayOf<Any>(mProjectId, dynamicComment.id, opration))
                        BusHolder.getBus().post(param)
                    }
                    AppMethodBeat.o(36138)
                }

            })

        AppMethodBeat.o(36174)
    }


    /**
     * Checks network, then login, then action limit 19. Only onPassed opens the composer; every
     * other limit callback just shows its message as a toast.
     */
    private fun openReplyActivity(replyComment: DynamicComment?) {
        AppMethodBeat.i(36157)
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004))
            AppMethodBeat.o(36157)
            return
        }
        if (!isLogin()) {
            login()
            AppMethodBeat.o(36157)
            return
        }
        ValidateActionLimitUtil.validateActionWithParams(this, 19, null, object : ValidateActionLimitUtil.ActionLimitCallback {
            override fun onPassed(actionCode: String?, actionParam: JSONObject?) {
                AppMethodBeat.i(36161)
                if (replyComment != null) {
                    var replyContent = ""
                    // Quotes at most 50 characters. Example: an 80-character reply is cut to its
                    // first 50; a 30-character one is kept whole.
                    if (replyComment.content.length < 50) {
                        replyContent = replyComment.content
                    } else {
                        replyContent = replyComment.content.substring(0, 50)
                    }
                    // A reply to the header comment, whose id equals mCommentId, is sent with
                    // target id 0; a reply to a reply sends that reply's id.
                    MicroBlogTrendCommentDeliverActivity.start(this@CrowdFundingCommentDetailActivity, 2001, mCommentId, 0,
                            if (replyComment.id == mCommentId) 0L else replyComment.id,
                            replyComment.userInfo.name, replyContent, mProjectId, 3)
                }
                AppMethodBeat.o(36161)
            }

            override fun onLimitsFailed(p0: String?, p1: JSONArray?, p2: JSONObject?) {
                AppMethodBeat.i(36192)
                showToast(p0)
                AppMethodBeat.o(36192)
            }

            override fun onAllPassed(p0: String?, p1: JSONObject?) {
                AppMethodBeat.i(36196)
                showToast(p0)
                AppMethodBeat.o(36196)
            }

            override fun onError(p0: Int, p1: String?) {
                AppMethodBeat.i(36200)
                showToast(p1)
                AppMethodBeat.o(36200)
            }

            override fun onPermissionDenied(p0: String?, p1: JSONArray?, p2: JSONObject?) {
                AppMethodBeat.i(36166)
                showToast(p0)
                AppMethodBeat.o(36166)
            }

        })
        AppMethodBeat.o(36157)
    }

    /**
     * Builds a one-entry menu: the delete label (c5e) when the user owns the project talk, the
     * header comment or this reply, and the report label (c0f) otherwise. Returns true whether or
     * not an entry is chosen.
     */
    private fun onItemLongClick(dynamicComment: DynamicComment, anchor: View): Boolean {
        AppMethodBeat.i(36181)
        val uid = QDUserManager.getInstance().userId
        // Compares talkUserId from the header comment with the logged-in user id.
        val isProjectCommentOwner = mHeaderCommentItem?.talkUserId == uid
        val isHeaderCommentOwner = mHeaderCommentItem?.userInfo?.userId == uid
        val isCommentOwner = dynamicComment.userInfo.userId == uid

        val list = ArrayList<String>()

        if (isProjectCommentOwner || isHeaderCommentOwner || isCommentOwner) list.add(getString(R.string.c5e)) else list.add(getString(R.string.c0f))
        if (mItemOptionPopWindow == null) {
            mItemOptionPopWindow = OperateBarPopup(this)
        }
        mItemOptionPopWindow!!.populateItems(list, 0, object : OperateBarPopup.ItemClickListener {
            override fun onItemClick(position: Int) {
                AppMethodBeat.i(36015)
                // Ignores taps that ClickGuard reports as rapid, so a double tap cannot fire
                // twice.
                if (ClickGuard.isRapidClick()) {
                    AppMethodBeat.o(36015)
                    return
                }
                // With the single entry built above, position is 0. Project or header owners
                // delete, and other users delete their own reply or report someone else's.
                if (isProjectCommentOwner || isHeaderCommentOwner) {
                    when (position) {
                        0 -> {
                            deleteReview(dynamicComment)
                        }
                        1 -> {
                            reportComment(dynamicComment.reportUrl)
                        }
                    }
                } else {
                    if (isCommentOwner) {
                        deleteReview(dynamicComment)
                    } else {
                        reportComment(dynamicComment.reportUrl)
                    }
                }
                AppMethodBeat.o(36015)
            }
        })
        mItemOptionPopWindow!!.showAboveView(anchor)
        AppMethodBeat.o(36181)
        return true
    }


    /**
     * Requests page mPageIndex with 20 items, and sends the cursor flag only when fromCursor is
     * true. An empty or null page passes true to setLoadMoreComplete; a non-empty page passes
     * false.
     */
    private fun loadMoreData(fromCursor: Boolean) {
        AppMethodBeat.i(36249)
        if (mLoading) {
            AppMethodBeat.o(36249)
            return
        }


        applyTransform(RetrofitManager.getCrowdFundingApi().getCommentDetail(appID, mCommentId, mProjectId, mProjectId, mPageIndex, 20, if (fromCursor) 1 else 0, mCursorId, 1), this,
            object : QDBaseObserver<DynamicCommentWrapper>() {
                override fun onStart() {
                    AppMethodBeat.i(36070)
                    super.onStart()
                    mLoading = true
                    AppMethodBeat.o(36070)
                }

                override fun onError(e: Throwable) {
                    AppMethodBeat.i(36113)
                    super.onError(e)
                    mRefreshLayout.setLoadMoreComplete(false)
                    mLoading = false
                    AppMethodBeat.o(36113)
                }

                override fun onHandleSuccess(result: DynamicCommentWrapper) {
                    AppMethodBeat.i(36107)
                    mRequestCursorId = result.cursorId
                    if (result.replyList.isNullOrEmpty()) {
                        mRefreshLayout.setLoadMoreComplete(true)
                    } else {
                        val replyList = result.replyList
                        // Appends the page unless every item in it is already in mReplyList,
                        // compared with DynamicComment equality.
                        if (replyList != null && !mReplyList!!.containsAll(replyList)) {
                            mReplyList?.addAll(replyList)
                        }
                        mRefreshLayout.setLoadMoreComplete(false)
                    }
                    mLoading = false
                    // Incremented even when the page was empty.
                    mPageIndex++
                    AppMethodBeat.o(36107)
                }
            })
        AppMethodBeat.o(36249)
    }


    /**
     * A plain call (difCursor false) drops the cursor in this class and in the adapter. A cursor
     * call keeps it and asks the server for the page that holds it.
     */
    private fun refresh(difCursor: Boolean) {
        AppMethodBeat.i(36238)
        if (mLoading) {
            AppMethodBeat.o(36238)
            return
        }
        if (!difCursor) {
            mCursorId = -1L
            mCommentAdapter?.clearCursor()
        }
        // Example: page 1 is requested; after success mPageIndex is 2, which is the page the next
        // load-more asks for.
        mPageIndex = 1
        // Re-enabled on each refresh, because an earlier empty result may have turned load-more
        // off.
        mRefreshLayout.setLoadMoreEnable(true)

        applyTransform(RetrofitManager.getCrowdFundingApi().getCommentDetail(appID, mCommentId, mProjectId, mProjectId, mPageIndex, 20, if (difCursor) 1 else 0, mCursorId, 1), this,
            object : QDBaseObserver<DynamicCommentWrapper>() {
                override fun onStart() {
                    AppMethodBeat.i(36061)
                    super.onStart()
                    mRefreshLayout.showLoading()
                    mLoading = true
                    AppMethodBeat.o(36061)
                }

                override fun onError(e: Throwable) {
                    AppMethodBeat.i(36132)
                    super.onError(e)
                    mRefreshLayout.isRefreshing = false
                    mLoading = false
                    AppMethodBeat.o(36132)
                }

                override fun onHandleSuccess(result: DynamicCommentWrapper) {
                    AppMethodBeat.i(36119)
                    //评论详情回复数更新
                    mReplyCount = result.headerComment.replyCount
                    setSubTitle(String.format(getString(R.string.cbv), mReplyCount))
                    // The header, reply list and count are all replaced from this one response, so
                    // the ownership checks and the subtitle match what the adapter shows.
                    mHeaderCommentItem = result.headerComment
                    mReplyList = result.replyList
                    if (difCursor) {
                        mHeaderTalkContent = result.talkContent
                    }
                    mCommentAdapter?.setData(result.headerComment, result.replyList, mCursorId, mHeaderTalkContent)
                    mRefreshLayout.setLoadMoreComplete(false)
                    // An empty first page turns load-more off until the next refresh turns it back
                    // on.
                    if (result.replyList.isNullOrEmpty()) {
                        mRefreshLayout.setLoadMoreEnable(false)
                    }
                    mRefreshLayout.isRefreshing = false
                    mLoading = false
                    mPageIndex++
                    if (difCursor) {
                        mRequestCursorId = result.cursorId
                        // Scrolls to the cursor reply only when the server reports that the cursor
                        // is on this first page.
                        if (result.isFindCursorInFirstPage != 0) {
                            autoScroll()
                        }
                    }


                    AppMethodBeat.o(36119)
                }
            })
        AppMethodBeat.o(36238)
    }


    /**
     * 删除评论
     */
    private fun deleteComment(comment: DynamicComment) {
        AppMethodBeat.i(36268)
        // Captured before the request: deleting the header closes the screen, and deleting a reply
        // updates the list in place.
        val isDeleteProjectCommentHeader = mHeaderCommentItem?.id == comment.id

        applyTransform(RetrofitManager.getArgusApi().deleteComment(
            mProjectId,
            comment.id,
            appID,
            mProjectId,
            0,
            0,
            0
        ), this, object : QDBaseObserver<JSONObject>() {
            override fun onHandleSuccess(result: JSONObject?) {
                AppMethodBeat.i(36124)
                showToast(getString(R.string.aca))
                // Event 806 is posted for the header comment and 807 for a reply, each with args
                // (projectId, commentId).
                val param = BaseParam(
                        if (isDeleteProjectCommentHeader)
                            806
                        else
                            807)
                param.setArgs(arrayOf(mProjectId, comment.id))
                BusHolder.getBus().post(param)
                mListener?.onChanged(2)
                if (isDeleteProjectCommentHeader) {
                    finish()
                } else {
                    handleDeleteEvent(comment.id)
                }
                AppMethodBeat.o(36124)
            }
        })
        AppMethodBeat.o(36268)
    }

    /**
     * 删除评论
     */
    private fun deleteReview(comment: DynamicComment) {
        // Shows a confirmation dialog with one entry. Because setDismissOnClick is false, the
        // dialog is closed by hand after deleteComment has been started.
        AppMethodBeat.i(36348)
        val dialog = CommonOpListDialog(this)
        val datas = ArrayList<CommonOpListItem>()
        datas.add(CommonOpListItem(getString(R.string.c5v), SkinManager2.getColorWithContext(this, R.color.zm)))
        dialog.setDismissOnClick(false)
        dialog.setItems(datas)
        dialog.setOnItemClickListener {
            AppMethodBeat.i(36027)
            when (it) {
                0 -> {
                    deleteComment(comment)
                    if (dialog.isShowing) dialog.dismiss()
                }
            }
            AppMethodBeat.o(36027)
        }
        dialog.show()
        AppMethodBeat.o(36348)
    }

    /**
     * Hands the comment's report URL to ReportH5Util.
     */
    private fun reportComment(commentReportUrl: String) {
        AppMethodBeat.i(36332)
        ReportH5Util(this).openReportUrl(commentReportUrl)
        AppMethodBeat.o(36332)
    }

    /**
     * 处理删除事件
     * 1.首先判断当前是否有两条数据，如果没有重新请求刷新
     * 2.如果有两条数据，那么需要从当前屏幕可见的Item和自身列表中查找id一致的Item
     */
    private fun handleDeleteEvent(id: Long) {
        AppMethodBeat.i(36294)
        // Example: mReplyCount 1 reloads the whole list; mReplyCount 5 tries the local removal
        // below.
        if (mReplyCount < 2) {
            refresh(false)
        } else {
            val item = findVisibleItemById(id)

            // The reply is removed only if it is both at a visible position and in mReplyList;
            // otherwise nothing changes locally.
            if (item != null && mReplyList?.contains(item) == true) {
                // The pre-decrement lowers the count first and Math.max keeps it at 0 or above: 5
                // becomes 4.
                mReplyCount = Math.max(0, --mReplyCount)
                setSubTitle(String.format(getString(R.string.cbv), mReplyCount))
                mReplyList!!.remove(item)
                mCommentAdapter?.notifyDataSetChanged()
            }
        }
        AppMethodBeat.o(36294)
    }


    /**
     * Walks the visible adapter positions and uses each one directly as an index into mReplyList,
     * skipping indexes outside the list. A negative id or any exception gives null, and the
     * exception is logged.
     */
    private fun findVisibleItemById(id: Long): DynamicComment? {
        AppMethodBeat.i(36324)
        try {
            if (id < 0) {
                AppMethodBeat.o(36324)
                return null
            }
            val firstVisibleItemPosition = mRefreshLayout.firstVisibleItemPosition
            val lastVisibleItemPosition = mRefreshLayout.lastVisibleItemPosition
            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                if (mReplyList != null) {
                    if (i > -1 && i < mReplyList!!.size) {
                        val dynamicComment = mReplyList!![i]
                        if (dynamicComment.id == id) {
                            AppMethodBeat.o(36324)
                            return dynamicComment
                        }
                    }
                }
            }
            AppMethodBeat.o(36324)
            return null
        } catch (e: Exception) {
            Logger.exception(e)
            AppMethodBeat.o(36324)
            return null
        }

    }

    /**
     * A logged-in owner of the project talk or the header comment gets the delete entry (action
     * 1); everyone else, including users who are not logged in, gets report (action 2).
     */
    private fun showTitleOptionPopWindow() {
        AppMethodBeat.i(36219)
        val optionList = ArrayList<CommonOpListItem>()
        val del = CommonOpListItem(getString(R.string.c5w), SkinManager2.getColorWithContext(this, R.color.zm))
        del.action = 1
        val report = CommonOpListItem(getString(R.string.c0f))
        report.action = 2
        val uid = QDUserManager.getInstance().userId
        val isProjectCommentOwner = mHeaderCommentItem?.talkUserId == uid
        val isHeaderCommentOwner = mHeaderCommentItem?.userInfo?.userId == uid
        if (isLogin()) {
            when {
                isProjectCommentOwner -> optionList.add(del)
                isHeaderCommentOwner -> optionList.add(del)
                else -> optionList.add(report)
            }
        } else {
            optionList.add(report)
        }
        val dialog = CommonOpListDialog(this)
        dialog.setDismissOnClick(false)
        dialog.setItems(optionList)
        dialog.setOnItemClickListener {
            AppMethodBeat.i(35989)
            // A user who is not logged in is sent to login by any tap, even on report, and the
            // dialog still closes.
            if (isLogin()) {
                if (it > -1 && it < optionList.size) {
                    val action = optionList[it].action
                    when (action) {
                        1 -> {
                            // Both actions apply to mHeaderCommentItem and do nothing while it is
                            // null.
                            mHeaderCommentItem?.let { item ->
                                deleteComment(item)
                            }
                        }
                        2 -> {
                            mHeaderCommentItem?.let { item ->
                                reportComment(item.reportUrl)
                            }
                        }
                    }
                }
            } else {
                login()
            }
            dialog.dismiss()
            AppMethodBeat.o(35989)
        }
        dialog.show()
        AppMethodBeat.o(36219)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(36373)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // After RESULT_OK the list scrolls to the top, reloads 100 ms later, and reports OK
            // back to the caller and to the listener.
            2001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    mRefreshLayout.scrollLayoutToPosition(0)
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        AppMethodBeat.i(36006)
                        refresh(false)
                        AppMethodBeat.o(36006)
                    }, 100)

                    setResult(Activity.RESULT_OK)
                    mListener?.onChanged(1)
                }
            }
            // Reloads for request 2003 whatever its result code.
            2003 -> {
                refresh(false)
            }


        }
        AppMethodBeat.o(36373)
    }

    override fun onClick(v: View) {
        AppMethodBeat.i(36146)
        // A fast repeat click is still tracked but opens nothing.
        if (TouchZoneUtils.isFastClick()) {
            AppClickTracker.trackClick(v)
            AppMethodBeat.o(36146)
            return
        }
        when (v.id) {
            R.id.vSend -> openReplyActivity(mHeaderCommentItem)
        }
        AppClickTracker.trackClick(v)
        AppMethodBeat.o(36146)
    }

    /**
     * Closes the reused popup, and logs any failure to unregister from the bus without rethrowing
     * it.
     */
    override fun onDestroy() {
        AppMethodBeat.i(36414)
        super.onDestroy()
        mItemOptionPopWindow?.dismiss()
        try {
            BusHolder.getBus().unregister(this)
        } catch (e: Exception) {
            Logger.exception(e)
        }
        AppMethodBeat.o(36414)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards focus changes to AppMethodBeat.at, unlike the i/o pairs elsewhere.
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * 列表自动定位到cursor评论
     */
    private fun autoScroll() {
        AppMethodBeat.i(36395)
        val replyList = mReplyList
        // Captures the current list and waits 500 ms before scrolling. It uses the index of the
        // reply whose id equals mCursorId, or 0 if none matches. Example: a match at index 3
        // scrolls to position 3 with a 100 dp offset, and only when the layout manager is a
        // LinearLayoutManager.
        if (replyList != null && replyList.size > 0) {
            ActivityHandler(Looper.getMainLooper(), null).postDelayed(Runnable {
                AppMethodBeat.i(36154)
                try {
                    var position = 0
                    for (i in 0 until replyList.size) {
                        if (replyList[i].id == mCursorId) {
                            position = i
                            break
                        }
                    }
                    //LinearLayout自动定位
                    val layoutManager = mRefreshLayout.qdRecycleView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(position, DensityUtil.dpToPx(100f))
                    }
                } catch (e: Exception) {
                    Logger.exception(e)
                }
                AppMethodBeat.o(36154)
            }, 500)
        }
        AppMethodBeat.o(36395)
    }
}
