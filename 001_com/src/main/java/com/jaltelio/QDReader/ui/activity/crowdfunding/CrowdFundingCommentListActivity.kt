/*
 * Shows a paged list of comments for one crowdfunding project, whose id arrives as an intent
 * extra, using FollowDetailBaseActivity's order of initField, initView, initBottomView and
 * loadData. loadData runs a coroutine that fetches one page, fills in each comment bean's flat
 * fields through generateList, and appends the beans to the shared mAllCommentList. bindView then
 * gives the adapter the latest detail bean and the whole accumulated list. Content, reply and root
 * clicks find the comment through a position tag on the clicked view and open the detail screen,
 * while favour clicks use the list position to praise. The coroutine scope is cancelled in
 * onDestroy, so unfinished requests stop with the activity.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.follow.QDFollowCommentBean
import com.jaltelio.QDReader.repository.entity.follow.QDFollowDetailBean
import com.jaltelio.QDReader.ui.activity.FollowDetailBaseActivity
import com.jaltelio.QDReader.ui.activity.MicroBlogTrendDetailActivity
import com.jaltelio.QDReader.ui.adapter.MicroBlogDetailViewAdapter
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.ui.view.FavourLayout
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CrowdFundingCommentListActivity : FollowDetailBaseActivity(), QDUGCUiComponent.ClickListener,
    QDUGCUiComponent.CommentLongClickContract {

    companion object {

        /**
         * Stores the project id under the same extra key that initField reads back.
         */
        fun start(context: Context, projectId: Long) {
            AppMethodBeat.i(36151)
            val intent = Intent(context, CrowdFundingCommentListActivity::class.java)
            intent.putExtra("EXTRA_PROJECT_ID", projectId)
            context.startActivity(intent)
            AppMethodBeat.o(36151)
        }
    }

    /**
     * Created in initView; until then setAdapter attaches nothing.
     */
    private var mAdapter: MicroBlogDetailViewAdapter? = null
    /**
     * Latest page's detail bean; bindView reads its comment count and hands it to the adapter.
     */
    private var mTrendItem: QDFollowDetailBean? = null
    /**
     * A main-thread scope, so the coroutine body can update views directly.
     */
    private val scope = MainScope()

    override fun setAdapter() {
        AppMethodBeat.i(36049)
        mAdapter?.let {
            findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setAdapter(it)
        }
        AppMethodBeat.o(36049)
    }

    override fun initField() {
        AppMethodBeat.i(36055)
        // A missing extra yields 0, which makes loadData return at once; mSourceId mirrors this id
        // and is later passed to the detail screen.
        mDetailId = intent.getLongExtra("EXTRA_PROJECT_ID", 0)
        mDetailType = 0
        mSourceId = mDetailId
        AppMethodBeat.o(36055)
    }

    override fun initBottomView() {
        AppMethodBeat.i(36084)
        val layoutBottom = findViewById<View>(R.id.layoutBottom) as FrameLayout
        mBottomView =
            LayoutInflater.from(this).inflate(R.layout.crowdfunding_commentlistl_bottom_layout, layoutBottom, true)
        mBottomView.findViewById<QDUIRoundFrameLayout>(R.id.layoutBottomInput).setOnClickListener {
            openDeliverActivity()
            AppClickTracker.trackView(it)
        }
        AppMethodBeat.o(36084)
    }

    override fun initView() {
        AppMethodBeat.i(36069)
        super.initView()
        setTitle(R.string.cf0)

        // The adapter must exist before setAdapter runs, or nothing is attached to the list.
        mAdapter = MicroBlogDetailViewAdapter(this, this, this, this, 0)
        setAdapter()

        // Pull-to-refresh is off, so new pages arrive only through loadData.
        findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setRefreshEnable(false)

        // Keeps any loading view already set up and builds one only when none exists.
        if (loadingView == null)
            loadingView = ErrorLoadingView(this, getString(R.string.cf0), isTransparent)
        AppMethodBeat.o(36069)
    }

    override fun loadData(isRefresh: Boolean, useCursor: Boolean) {
        AppMethodBeat.i(36098)
        // A non-positive id, such as 0 from a missing extra, skips both the request and the
        // loading UI.
        if (mDetailId <= 0) {
            AppMethodBeat.o(36098)
            return
        }
        // A refresh restarts at page 1 and re-enables load-more, which an earlier empty page may
        // have turned off.
        if (isRefresh) {
            mPageIndex = 1
            findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(false)
            loadingView.showLoading()
        }
        scope.launch {
            AppMethodBeat.i(36076)
            try {
                val detailResult = RetrofitManager.getServiceT().getCommentList(
                    2000, mDetailId, 1,
                    mPageIndex,
                    20, 0, "", 0
                )
                if (detailResult != null && detailResult.isSuccess()) {
                    detailResult.data?.let {
                        mTrendItem = it
                        // On refresh the accumulated list is created or emptied before the new
                        // page is appended; on load-more the page is added after the earlier ones.
                        if (isRefresh) {
                            if (mAllCommentList == null)
                                mAllCommentList = ArrayList()
                            else
                                mAllCommentList?.clear()
                        }
                        val list = it.commentList
                        // An empty page marks load-more complete, but the page index below still
                        // advances.
                        if (list != null && list.size > 0) {
                            generateList(list)
                            mAllCommentList.addAll(list)
                        } else {
                            mQDRefreshLayout.setLoadMoreComplete(true)
                        }
                        bindView()
                        mQDRefreshLayout.setRefreshing(false)
                        // After a refresh, page 1 is fetched and the index becomes 2, so the next
                        // load-more asks for page 2.
                        mPageIndex++
                    }
                    loadingView.cancelPendingShow()
                } else {
                    loadingView.cancelPendingShow()
                    loadingView.showError(detailResult?.message)
                }
            } catch (e: Exception) {
                loadingView.cancelPendingShow()
                mQDRefreshLayout.setRefreshing(false)
                loadingView.showError(e.message)
                e.printStackTrace()
            }
            AppMethodBeat.o(36076)
        }
        AppMethodBeat.o(36098)
    }


    private fun bindView() {
        AppMethodBeat.i(36150)
        mQDRefreshLayout.setRefreshing(false)
        mQDRefreshLayout.setIsEmpty(false)
        // The subtitle shows the comment count, or 0 when no detail bean has loaded yet.
        setSubTitle(String.format(getString(R.string.caw), (mTrendItem?.commentCount ?: 0)))
        mTrendItem?.let { trendItem ->
            mAllCommentList?.let {
                // The adapter always gets the whole accumulated list, not just the new page, and
                // is then fully redrawn.
                mAdapter?.setDataSet(trendItem, null, it)
                mAdapter?.notifyDataSetChanged()
            }
        }
        AppMethodBeat.o(36150)
    }

    /**
     * Copies the rich content, reply count and nested user info into the flat fields the adapter
     * reads, then builds each bean's image and reply lists; a null list is left alone.
     */
    private fun generateList(commentList: List<QDFollowCommentBean>?) {
        AppMethodBeat.i(36122)
        commentList?.let {
            for (bean in it) {
                bean.fromInfo = MicroBlogTrendDetailActivity::class.java.simpleName
                bean.body = bean.richContent
                bean.commentCount = bean.replyCount.toLong()
                // Without userInfo, the bean keeps whatever user fields it already had.
                bean.userInfo?.let { user ->
                    bean.userId = user.userId
                    bean.userName = user.name
                    bean.userIcon = user.headImage
                    bean.userIconFrameId = user.frameId
                    bean.userIconFrameUrl = user.frameUrl
                    bean.userTagList = user.userTitles
                }
                bean.generateImageList()
                bean.generateReplyList()
            }
        }
        AppMethodBeat.o(36122)
    }

    override fun notifyDataSetChanged() {
        AppMethodBeat.i(36037)
        mAdapter?.notifyDataSetChanged()
        AppMethodBeat.o(36037)
    }

    override fun onClickContentListener(view: View?, positionInList: Int) {
        AppMethodBeat.i(36155)
        // The comment is taken from the view's position tag; positionInList is not used.
        openCommentDetailActivity(getClickedCommentItem(view))
        AppMethodBeat.o(36155)
    }

    override fun onClickReplyListener(view: View?, positionInList: Int) {
        AppMethodBeat.i(36162)
        if (getClickedCommentItem(view) != null) {
            openCommentDetailActivity(getClickedCommentItem(view))
        }
        AppMethodBeat.o(36162)
    }

    /**
     * Returns false, so the long click is not consumed.
     */
    override fun onLongClickRootListener(view: View?, positionInList: Int): Boolean {
        return false
    }

    override fun onClickRootListener(view: View?, positionInList: Int) {
        AppMethodBeat.i(36191)
        openCommentDetailActivity(getClickedCommentItem(view))
        AppMethodBeat.o(36191)
    }

    override fun onClickFavorListener(favourLayout: FavourLayout?, positionInList: Int) {
        AppMethodBeat.i(36187)
        // Unlike the other clicks, this one looks the comment up by positionInList directly, and a
        // null result means nothing is praised.
        val commentItem = getCommentByIdex(positionInList)
        commentItem?.let {
            praiseComment(it)
        }
        AppMethodBeat.o(36187)
    }

    override fun onLongClickContentListener(view: View?, positionInList: Int): Boolean {
        return false
    }

    override fun getFromType(): Int {
        return 2
    }

    private fun openCommentDetailActivity(commentItem: QDFollowCommentBean?) {
        AppMethodBeat.i(36205)
        commentItem?.let {
            // Opens the detail screen with the project id, the comment's id, the source id and
            // -1L.
            CrowdFundingCommentDetailActivity.start(this, mDetailId,
                it.id, mSourceId, -1L)
        }
        AppMethodBeat.o(36205)
    }

    /**
     * Returns null for a null view or when the interaction_item_position tag is missing or not an
     * Int; otherwise it looks the comment up at that index.
     */
    override fun getClickedCommentItem(clickedView: View?): QDFollowCommentBean? {
        AppMethodBeat.i(36221)
        if (clickedView == null) {
            AppMethodBeat.o(36221)
            return null
        }
        var commentInfo: QDFollowCommentBean? = null
        val view = clickedView
            .getTag(R.id.interaction_item_position)
        if (view != null && view is Int) {
            val index = clickedView
                .getTag(R.id.interaction_item_position) as Int
            commentInfo = getCommentByIdex(index)
        }
        AppMethodBeat.o(36221)
        return commentInfo
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onDestroy() {
        AppMethodBeat.i(36227)
        super.onDestroy()
        // Cancelling the scope stops any page request that is still running.
        scope.cancel()
        AppMethodBeat.o(36227)
    }
}
