/*
 * Shows one comment on a talk together with its replies, and lets the user page through the
 * replies, like them, reply, delete and report. onCreate reads the talk, comment, source and
 * cursor ids from the intent and calls refresh, which replaces the header comment and reply list
 * through the adapter; loadMoreData then appends further pages. Both loaders share mLoading,
 * mPageIndex and the cursor fields, so a second request is dropped while one is in flight. Deletes
 * and header-comment likes are posted on the shared bus so other screens can react, and a
 * successful reply brings control back through onActivityResult, which reloads the list. Each
 * AppMethodBeat.i call is matched by AppMethodBeat.o on every return path, including early
 * returns.
 */
package com.jaltelio.QDReader.ui.activity.dynamic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import com.jaltelio.QDReader.ui.view.FavourLayout
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.ReportH5Util
import com.jaltelio.QDReader.util.ValidateActionLimitUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements View.OnClickListener only for the send bar; every other tap is wired through lambdas
 * and listeners in initViews.
 */
class DynamicCommentDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read lazily from the intent on first access and then fixed; a missing extra yields -1, which
     * checkIntentParams treats as invalid.
     */
    private val mTalkId by lazy {
        AppMethodBeat.i(35192)
        val longExtra = intent.getLongExtra("talkId", -1)
        AppMethodBeat.o(35192)
        longExtra
    }
    private val mCommentId by lazy {
        AppMethodBeat.i(35237)
        val longExtra = intent.getLongExtra("commentId", -1)
        AppMethodBeat.o(35237)
        longExtra
    }
    /**
     * This is the reply the screen should jump to. A value above 0 switches refresh and loadMore
     * into cursor mode, refresh(false) resets it to -1, and ScrollToCursorTask reads it to find
     * the target row.
     */
    var mCursorId: Long = -1
    private lateinit var mSendView: View
    /**
     * refresh sets this to 1 before requesting, and each successful load increments it, so the
     * first load-more asks for page 2.
     */
    private var mPageIndex: Long = 0
    private var mSourceId: Long = -1
    /**
     * Set from the cursorId the server returns on a cursor-mode refresh and on each load-more, and
     * sent with the next load-more request.
     */
    private var mRequestCursorId: Long = 0
    private var mHeaderCommentItem: DynamicComment? = null
    internal lateinit var mRefreshLayout: QDSuperRefreshLayout
    /**
     * Seeded from the header comment's replyCount on refresh and decremented locally on delete, so
     * the subtitle can change without a reload.
     */
    private var mReplyCount: Int = 0
    private var mCommentAdapter: DynamicCommentDetailAdapter? = null
    private var mItemOptionPopWindow: OperateBarPopup? = null
    /**
     * Replaced on each refresh with the list from the response and shared with the adapter through
     * setData; load-more appends to this same list and deletes remove from it.
     */
    private var mReplyList: MutableList<DynamicComment>? = null

    /**
     * Only overwritten by a cursor-mode refresh, so a later plain refresh passes the talk content
     * kept from the cursor load back to the adapter.
     */
    private var mHeaderTalkContent: String? = null
    /**
     * Set in each observer's onStart and cleared on success or error; refresh and loadMoreData
     * both return early while it is true.
     */
    private var mLoading : Boolean = false

    private fun autoScroll() {
        AppMethodBeat.i(35627)
        // Only schedules the jump when replies exist. The 500 ms main-thread delay gives the
        // adapter time to lay out the rows from setData before ScrollToCursorTask looks up the
        // cursor row.
        mReplyList?.takeIf {
            it.size > 0
        }?.run {
            ActivityHandler(Looper.getMainLooper(), null).postDelayed(ScrollToCursorTask(this, this@DynamicCommentDetailActivity), 500)

        }
        AppMethodBeat.o(35627)
    }

    private fun checkIntentParams() {
        AppMethodBeat.i(35280)
        // Both ids must be positive. The defaults of -1 from the lazy getters fail this check, and
        // so does an explicit 0.
        if (mTalkId <= 0 || mCommentId <= 0) {
            finish()
        }
        AppMethodBeat.o(35280)
    }

    private fun deleteComment(comment: DynamicComment) {
        AppMethodBeat.i(35531)
        val id = comment.id
        // Captured before the request so that the success callback knows whether to close the
        // screen or only remove the row.
        val isDeleteHeaderComment = id == mHeaderCommentItem?.id

        val observer = object : QDBaseObserver<Any>() {
            override fun onHandleSuccess(result: Any?) {
                AppMethodBeat.i(35221)
                showToast(getString(R.string.aca))
                // 806: header comment deleted, 807: reply deleted
                BusHolder.getBus().post(BaseParam(if (isDeleteHeaderComment) 806 else 807).apply {
                    setArgs(arrayOf<Any>(mTalkId, comment.id))
                })

                // When the header comment is gone the screen has nothing left to show, so it
                // finishes; a deleted reply is removed in place by handleDeleteEvent instead.
                if (isDeleteHeaderComment) {
                    finish()
                } else {
                    handleDeleteEvent(comment.id)
                }

                AppMethodBeat.o(35221)
            }
        }
        // The observer runs only after the server confirms the delete. The event, the toast and
        // the list update all wait for that success.
        applyTransform(RetrofitManager.getDynamicApi().deleteDynamic(comment.id, comment.sourceId, 2),
                this,
                observer)

        AppMethodBeat.o(35531)
    }

    private fun deleteReview(comment: DynamicComment) {
        AppMethodBeat.i(35608)
        // A one-entry confirmation sheet. Choosing position 0 sends the delete request and then
        // dismisses the sheet; any other position does nothing.
        val dialog = CommonOpListDialog(this).apply {
            val items = ArrayList<CommonOpListItem>().apply {
                add(CommonOpListItem(getString(R.string.c5v), SkinManager2.getColorWithContext(this@DynamicCommentDetailActivity, R.color.zm)))
            }
            // With auto-dismiss off, the sheet stays open until onItemClick dismisses it
            // explicitly.
            setDismissOnClick(false)
            setItems(items)
            setOnItemClickListener(object : CommonOpListDialog.OnItemClickListener {

                override fun onItemClick(position: Int) {
                    AppMethodBeat.i(35241)

                    if (position == 0) {
                        deleteComment(comment)

                        if (isShowing) {
                            dismiss()
                        }
                    }
                    AppMethodBeat.o(35241)
                }
            })
            show()
        }

        AppMethodBeat.o(35608)
    }

    private fun findVisibleItemById(commentId: Long): DynamicComment? {
        AppMethodBeat.i(35585)
        try {
            if (commentId < 0) {
                AppMethodBeat.o(35585)
                return null
            }

            // Searches only rows currently on screen, using the refresh layout's first and last
            // visible positions as indices into mReplyList. Each index is bounds-checked against
            // the list size, and any exception is logged and treated as not found.
            var startItemPosition = mRefreshLayout.firstVisibleItemPosition
            val lastItemPosition = mRefreshLayout.lastVisibleItemPosition
            if (startItemPosition > lastItemPosition) {
                AppMethodBeat.o(35585)
                return null
            }

            // A do-while walks every index from the first to the last visible position inclusive.
            // For example, with first=3 and last=5 it checks 3, 4 and 5, and stops once the
            // post-increment comparison sees 5 == 5.
            do {
                mReplyList?.takeIf {
                    startItemPosition > -1
                            && startItemPosition < it.size

                }?.run {
                    var item = get(startItemPosition)
                    if (item.id == commentId) {
                        AppMethodBeat.o(35585)
                        return item
                    }

                }

            } while (startItemPosition++ != lastItemPosition)
        } catch (e: Exception) {
            Logger.exception(e)
        }

        AppMethodBeat.o(35585)
        return null
    }

    private fun handleDeleteEvent(commentId: Long) {
        AppMethodBeat.i(35565)

        // With fewer than two replies the list is reloaded from the server. Otherwise the row is
        // removed locally, but only if findVisibleItemById finds it among the visible rows.
        if (mReplyCount < 2) {
            refresh(false)
        } else {
            val comment: DynamicComment? = findVisibleItemById(commentId)
            comment?.run {
                mReplyList?.run {
                    if (contains(comment)) {
                        // The count is clamped at 0. For example, 5 replies become 4, and the
                        // subtitle is reformatted with 4 before the row is removed.
                        mReplyCount = Math.max(0, --mReplyCount)
                        setSubTitle(String.format(getString(R.string.cbv), mReplyCount))
                        remove(comment)
                        mCommentAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        AppMethodBeat.o(35565)
    }

    private fun initViews() {
        AppMethodBeat.i(35303)

        setRightButton(R.drawable.vector_gengduo, R.color.a2a, View.OnClickListener {
            AppMethodBeat.i(35223)
            showTitleOptionPopWindow()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(35223)
        })

        mRefreshLayout = findViewById<View>(R.id.content_layout) as QDSuperRefreshLayout
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d8m), R.drawable.v7_ic_empty_comment,
                false)
        mRefreshLayout.setIsEmpty(false)
        mSendView = findViewById(R.id.vSend)
        val viewIcon: ImageView = mSendView.findViewById(R.id.ivIcon)
        DrawableTintHelper.setTintedDrawable(this, viewIcon, R.drawable.aut, R.color.a25)
        viewIcon.visibility = View.VISIBLE

        setTitle(getString(R.string.act))
        setSubTitle(String.format(getString(R.string.cbv), mReplyCount))
        mSendView.setOnClickListener(this)
        mRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                AppMethodBeat.i(35185)
                refresh(false)
                AppMethodBeat.o(35185)
            }
        })

        mRefreshLayout.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                AppMethodBeat.i(35214)
                // Cursor mode is used only while mCursorId is still positive, which means the
                // screen was opened with a cursor and no plain refresh has run since.
                loadMoreData(mCursorId > 0)
                AppMethodBeat.o(35214)
            }

        })

        // The adapter reports like, reply, long-press and retry actions back to this activity; the
        // retry tap runs a plain refresh(false).
        mCommentAdapter = DynamicCommentDetailAdapter(this,
            { _: FavourLayout, comment: DynamicComment -> onLickClick(comment) },
            { comment: DynamicComment -> openReplyActivity(comment) },
            { comment: DynamicComment, view: View -> onItemLongClick(comment, view)},
            { _: View -> refresh(false) }).apply {
                mShowTitle = false
            }

        mRefreshLayout.setAdapter(mCommentAdapter)
        AppMethodBeat.o(35303)
    }

    private fun loadMoreData(useCursor: Boolean) {
        AppMethodBeat.i(35499)
        // This shares the mLoading guard with refresh, so scrolling to the end during a refresh
        // starts no second request.
        if (mLoading) {
            AppMethodBeat.o(35499)
            return
        }

        val observer = object : QDBaseObserver<DynamicCommentWrapper>() {

            override fun onStart() {
                AppMethodBeat.i(35183)

                super.onStart()
                mLoading  = true
                AppMethodBeat.o(35183)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(35226)

                super.onError(e)
                mRefreshLayout.setLoadMoreComplete(false)
                mLoading  = false

                AppMethodBeat.o(35226)
            }

            override fun onHandleSuccess(result: DynamicCommentWrapper) {
                AppMethodBeat.i(35215)

                mRequestCursorId = result.cursorId
                // An empty or null page marks loading as complete. The page counter still advances
                // in that case, because mPageIndex++ runs on both branches.
                if (result.replyList.isNullOrEmpty()) {
                    mRefreshLayout.setLoadMoreComplete(true)
                } else {
                    result.replyList?.let {
                        // The page is added only when the list does not already contain every item
                        // in it. A page that is entirely already loaded is skipped, while a partly
                        // overlapping page is added in full.
                        if (!mReplyList!!.containsAll(it)) {
                            mReplyList?.addAll(it)
                        }
                    }

                    mRefreshLayout.setLoadMoreComplete(false)
                }

                mLoading  = false
                mPageIndex++

                AppMethodBeat.o(35215)
            }

        }

        // The page size is 20. In cursor mode the request sends the server-issued
        // mRequestCursorId, not mCursorId.
        applyTransform(RetrofitManager.getDynamicApi()
                .getDynamicCommentDetail(mTalkId, mCommentId, mPageIndex, 20, if (useCursor) 1 else 0, mRequestCursorId, mSourceId),
                this,
                observer)

        AppMethodBeat.o(35499)
    }

    private fun onItemLongClick(comment: DynamicComment, anchorView: View): Boolean {
        AppMethodBeat.i(35412)

        val userId = QDUserManager.getInstance().userId
        // Three ownership checks are made against the signed-in user id: the owner of the talk,
        // the author of the header comment, and the author of the long-pressed comment. The first
        // two are false while no header comment has loaded.
        val isTalkOwner = mHeaderCommentItem?.run {
            talkUserId == userId
        } ?: false

        val isHeaderOwner = mHeaderCommentItem?.run {
            userInfo?.userId == userId
        } ?: false

        val isCommentOwner = comment.userInfo.userId == userId
        val strings = ArrayList<String>().apply {
            // The popup always holds exactly one entry. Its label depends on whether the user owns
            // the talk, the header comment or this comment.
            if (isTalkOwner || isHeaderOwner || isCommentOwner) {
                add(getString(R.string.c5e))
            } else {
                add(getString(R.string.c0f))
            }
        }

        // The popup is created once and reused. onDestroy dismisses it.
        if (mItemOptionPopWindow == null) {
            mItemOptionPopWindow = OperateBarPopup(this)
        }

        mItemOptionPopWindow?.run {
            populateItems(strings, 0, object : OperateBarPopup.ItemClickListener {
                override fun onItemClick(index: Int) {
                    AppMethodBeat.i(35207)

                    if (ClickGuard.isRapidClick()) {
                        AppMethodBeat.o(35207)
                        return
                    }

                    // Talk or header owners get deleteReview at index 0, comment owners always get
                    // deleteReview, and everyone else gets the report page for this comment's
                    // reportUrl. Taps that come too fast, as judged by ClickGuard, are ignored.
                    if (isTalkOwner || isHeaderOwner) {
                        when (index) {
                            0 -> deleteReview(comment)
                            1 -> reportComment(comment.reportUrl)
                            else -> { }
                        }

                    } else if (isCommentOwner) {
                        deleteReview(comment)
                    } else {
                        reportComment(comment.reportUrl)
                    }
                    AppMethodBeat.o(35207)
                }

            })
            showAboveView(anchorView)
        }
        AppMethodBeat.o(35412)
        // Returning true tells the adapter that the long press was consumed.
        return true
    }

    private fun onLickClick(comment: DynamicComment) {
        AppMethodBeat.i(35360)
        if (!isLogin) {
            login()
            AppMethodBeat.o(35360)
            return
        }
        // The like state toggles: isLike 1 sends 0 (unlike), and any other value sends 1.
        val newStatusIsLike = if (comment.isLike == 1) 0 else 1
        val isLikeHeaderComment = (comment.id == mHeaderCommentItem?.id)
        val observer = object : QDBaseObserver<CommonResult>() {
            override fun onHandleSuccess(result: CommonResult?) {
                AppMethodBeat.i(35270)
                showToast(result?.Title)
                comment.isLike = newStatusIsLike
                // The local count is adjusted only after the server succeeds. For example, a
                // comment with 10 likes that is unliked shows 9 once the adapter is notified.
                if (newStatusIsLike == 1) {
                    comment.likeCount += 1;
                } else {
                    comment.likeCount += -1;
                }

                mCommentAdapter?.notifyDataSetChanged()

                // Event 808 is posted only for the header comment and carries the talk id, the
                // comment id and the new like state.
                if (isLikeHeaderComment) {
                    BusHolder.getBus().post(BaseParam(808).apply {
                        setArgs(arrayOf<Any>(mTalkId, comment.id, newStatusIsLike))
                    })
                }
                AppMethodBeat.o(35270)
            }

        }

        // 611: like on the header comment, 612: like on a reply
        applyTransform(RetrofitManager.getLikeApi().like(if (comment.id == mHeaderCommentItem?.id) 611 else 612,
                comment.sourceId, comment.id, newStatusIsLike),
                this,
                observer)
        AppMethodBeat.o(35360)
    }

    private fun openReplyActivity(comment: DynamicComment?) {
        AppMethodBeat.i(35321)
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004))
            AppMethodBeat.o(35321)
            return
        }

        if (!isLogin) {
            login()
            AppMethodBeat.o(35321)
            return
        }

        // Replying is blocked first when there is no network and then when the user is not signed
        // in. After that, ValidateActionLimitUtil checks the action limits; only onPassed opens
        // the composer, and every other callback just shows the returned message.
        ValidateActionLimitUtil.validateActionWithParams(this, 19, null, object : ValidateActionLimitUtil.ActionLimitCallback {
            override fun onPassed(message: String?, reason: JSONObject?) {
                AppMethodBeat.i(35203)
                comment?.run {
                   // The quoted text passed to the composer is capped at 50 characters. A
                   // 120-character comment is cut to its first 50, while a 30-character one is
                   // passed whole.
                   val length = content.length
                    val content = content.substring(0, Math.min(50, length))
                    // Request code 2001 is matched in onActivityResult, which reloads the list
                    // after a successful reply.
                    MicroBlogTrendCommentDeliverActivity.start(this@DynamicCommentDetailActivity, 2001, mTalkId, 0, comment.id, comment.userInfo.name, content, comment.sourceId, 1)
                }
                AppMethodBeat.o(35203)
            }

            override fun onPermissionDenied(message: String?, allPassIds: JSONArray?, reason: JSONObject?) {
                AppMethodBeat.i(35210)

                showToast(message)
                AppMethodBeat.o(35210)

            }

            override fun onAllPassed(message: String?, reason: JSONObject?) {
                AppMethodBeat.i(35220)
                showToast(message)
                AppMethodBeat.o(35220)
            }

            override fun onLimitsFailed(message: String?, allPassIds: JSONArray?, reason: JSONObject?) {
                AppMethodBeat.i(35216)
                showToast(message)
                AppMethodBeat.o(35216)
            }

            override fun onError(code: Int, message: String?) {
                AppMethodBeat.i(35225)
                showToast(message)
                AppMethodBeat.o(35225)
            }
        })


        AppMethodBeat.o(35321)
    }

    private fun refresh(useCursor: Boolean) {
        AppMethodBeat.i(35485)
        if (mLoading) {
            AppMethodBeat.o(35485)
            return
        }

        // A plain refresh drops the jump target, so later load-mores switch to page mode and the
        // adapter stops highlighting the cursor row.
        if (!useCursor) {
            mCursorId = -1
            mCommentAdapter?.clearCursor()
        }

        // The page index and load-more are reset before the request, so even a failed refresh
        // leaves load-more enabled from page 1.
        mPageIndex = 1
        mRefreshLayout.setLoadMoreEnable(true)
        val observer = object : QDBaseObserver<DynamicCommentWrapper>() {
            override fun onStart() {
                AppMethodBeat.i(35229)
                super.onStart()
                mRefreshLayout.showLoading()
                mLoading  = true
                AppMethodBeat.o(35229)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(35297)
                super.onError(e)
                mRefreshLayout.setRefreshing(false)
                mLoading  = false

                AppMethodBeat.o(35297)
            }

            override fun onHandleSuccess(result: DynamicCommentWrapper) {
                AppMethodBeat.i(35286)

                // The header comment, the reply count and the reply list are all taken from this
                // one response, so the subtitle and rows stay consistent.
                mReplyCount = result.headerComment.replyCount
                setSubTitle(String.format(getString(R.string.cbv), mReplyCount))
                mHeaderCommentItem = result.headerComment
                mReplyList = result.replyList
                // Talk content is stored only from a cursor-mode response; a plain refresh reuses
                // the last stored value.
                if (useCursor) {
                    mHeaderTalkContent = result.talkContent
                }

                mCommentAdapter?.setData(result.headerComment, result.replyList,
                        mCursorId, mHeaderTalkContent)

                mRefreshLayout.setLoadMoreComplete(false)
                // Load-more is disabled when the first page is empty, because nothing more can
                // follow.
                if (result.replyList.isNullOrEmpty()) {
                    mRefreshLayout.setLoadMoreEnable(false)
                }
                mRefreshLayout.setRefreshing(false)
                mLoading  = false
                mPageIndex++

                if (useCursor) {
                    mRequestCursorId = result.cursorId
                    // When the server reports that the cursor reply was not on the first page, a
                    // message is shown in place of the scroll.
                    if (result.isFindCursorInFirstPage == 0) {
                        showToast(getString(R.string.a89))
                    } else {
                        autoScroll()
                    }

                }
                AppMethodBeat.o(35286)
            }
        }

        applyTransform(RetrofitManager.getDynamicApi()
                .getDynamicCommentDetail(mTalkId, mCommentId, mPageIndex, 20, if (useCursor) 1 else 0, mCursorId, mSourceId),
                this,
                observer)

        AppMethodBeat.o(35485)
    }

    private fun reportComment(commentReportUrl: String) {
        AppMethodBeat.i(35592)
        ReportH5Util(this).openReportUrl(commentReportUrl)
        AppMethodBeat.o(35592)
    }

    private fun showTitleOptionPopWindow() {
        AppMethodBeat.i(35453)

        val optionList = ArrayList<CommonOpListItem>()
        val deleteItem = CommonOpListItem(getString(R.string.c5w), SkinManager2.getColorWithContext(this, R.color.zm))
        deleteItem.action = 1
        val reportItem = CommonOpListItem(getString(R.string.c0f))
        reportItem.action = 2

        val isTalkOwner = mHeaderCommentItem?.run {
            talkUserId == QDUserManager.getInstance().userId
        } ?: false
        val isHeaderOwner = mHeaderCommentItem?.run {
            userInfo?.userId == QDUserManager.getInstance().userId
        } ?: false

        // Signed-in owners of the talk or header comment see only the delete entry (action 1);
        // everyone else sees only the report entry (action 2).
        if (isLogin) {
            if (isTalkOwner || isHeaderOwner) {
                optionList.add(deleteItem)
            } else {
                optionList.add(reportItem)
            }
        } else {
            optionList.add(reportItem)
        }

        val dialog = CommonOpListDialog(this)
        dialog.setDismissOnClick(false)
        dialog.setItems(optionList)
        dialog.setOnItemClickListener(object : CommonOpListDialog.OnItemClickListener {
            override fun onItemClick(position: Int) {
                AppMethodBeat.i(35267)
                // The action is read from the tapped item rather than its position. A tap while
                // signed out starts login, and the sheet is dismissed in every case.
                if (isLogin) {
                    if (position > -1 && position < optionList.size) {
                        val action = optionList[position].action
                        if (action == 1) {
                            mHeaderCommentItem?.run {
                                deleteComment(this)
                            }
                        } else if (action == 2) {
                            mHeaderCommentItem?.run {
                                reportComment(reportUrl)
                            }
                        }
                    }
                } else {
                    login()
                }
                dialog.dismiss()
                AppMethodBeat.o(35267)
            }
        })
        dialog.show()

        AppMethodBeat.o(35453)
    }

    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        AppMethodBeat.i(35617)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // After a successful reply the list scrolls to the top, and a plain refresh runs 100
            // ms later. RESULT_OK is passed on to this screen's caller.
            2001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    mRefreshLayout.scrollLayoutToPosition(0)
                    ActivityHandler(Looper.getMainLooper(), null).postDelayed({
                        AppMethodBeat.i(35209)
                        refresh(false)
                        AppMethodBeat.o(35209)
                    }, 100)
                    setResult(Activity.RESULT_OK)
                }

            }

            // Any result for request code 2003 triggers a plain refresh, whatever the resultCode.
            2003 -> {
                refresh(false)
            }
        }

        AppMethodBeat.o(35617)
    }

    override fun onClick(v: View) {
        AppMethodBeat.i(35310)
        // Fast repeat clicks are still tracked but do nothing. Only the send bar is handled here,
        // and it opens a reply to the header comment.
        if (TouchZoneUtils.isFastClick()) {
            AppClickTracker.trackView(v)
            AppMethodBeat.o(35310)
            return
        }

        if (v.id == R.id.vSend) {
            openReplyActivity(mHeaderCommentItem)
        }

        AppClickTracker.trackView(v)
        AppMethodBeat.o(35310)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35269)
        super.onCreate(savedInstanceState)
        showToolbar(true)
        setContentView(R.layout.activity_comment_detail)

        checkIntentParams()
        // The cursor and source ids must be read before refresh runs, because refresh picks cursor
        // mode from mCursorId and both loaders send mSourceId.
        mCursorId = intent.getLongExtra("cursorId", -1)
        mSourceId = intent.getLongExtra("sourceId", -1)
        BusHolder.getBus().register(this)

        initViews()
        // The first load is in cursor mode only when a positive cursorId came in the intent.
        refresh(mCursorId > 0)
        configActivityData(this, HashMap())
        AppMethodBeat.o(35269)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);

    }


    override fun onDestroy() {
        AppMethodBeat.i(35641)
        super.onDestroy()
        // Exceptions from unregistering on the bus are logged instead of being rethrown, so
        // onDestroy always completes.
        mItemOptionPopWindow?.dismiss()
        try {
            BusHolder.getBus().unregister(this)
        } catch (e: Exception) {
            Logger.exception(e)
        }

        AppMethodBeat.o(35641)
    }

    /**
     * Posted by autoScroll with the reply list and the activity captured. It runs on the main
     * looper after the delay.
     */
    private class ScrollToCursorTask(private val replyList: List<DynamicComment>, private val activity: DynamicCommentDetailActivity) : Runnable {
        override fun run() {
            AppMethodBeat.i(35244)

            try {
                // The position defaults to 0, so when no reply matches mCursorId the list scrolls
                // to the first row.
                var position = 0
                replyList.run {
                    for (index in 0 until size) {
                        val cur: DynamicComment = get(index)
                        if (cur.id == activity.mCursorId) {
                            position = index
                            break
                        }
                    }
                }
                val recyclerView = activity.mRefreshLayout.qdRecycleView
                val layoutMgr = recyclerView.layoutManager
                if (layoutMgr is LinearLayoutManager) {
                    // The target row is placed 100 dp below the top edge. The scroll only happens
                    // when the recycler uses a LinearLayoutManager.
                    layoutMgr.scrollToPositionWithOffset(position, DensityUtil.dpToPx(100f))
                }
            } catch (e: Exception) {
                Logger.exception(e)
            }
            AppMethodBeat.o(35244)
        }
    }

    companion object {
        /**
         * The same as launch; both entry points exist so that Java callers can use either name.
         */
        @JvmStatic
        fun start(activity: Activity, talkId: Long, commentId: Long, sourceId: Long, cursorId: Long) {
            AppMethodBeat.i(35792)
            launch(activity, talkId, commentId, sourceId, cursorId)
            AppMethodBeat.o(35792)
        }

        @JvmStatic
        fun launch(activity: Activity, talkId: Long, commentId: Long, sourceId: Long, cursorId: Long) {
            AppMethodBeat.i(35217)
            // These extra keys are the ones read by the lazy id getters and by onCreate. A talkId
            // or commentId that is not positive makes the screen finish.
            Intent(activity, DynamicCommentDetailActivity::class.java).apply {
                putExtra("talkId", talkId)
                putExtra("sourceId", sourceId)
                putExtra("commentId", commentId)
                putExtra("cursorId", cursorId)
                activity.startActivity(this)
            }

            AppMethodBeat.o(35217)
        }
    }
}
