/*
 * Shows a chapter's paragraph comments as one flat row list. loadData fetches the first page and
 * resets state, loadMoreData appends later pages, and processData turns each paragraph into a
 * quote row, its comments and a closing row. mData is the shared list that every method edits in
 * place before sending adapter notifications, and mCurrentPageNum holds the next page to request.
 * Adapter callbacks either open the reply screen for a comment or fetch more replies, which
 * loadMoreReply splices into mData. The public handle, insert and delete methods update rows by
 * comment id after actions taken elsewhere.
 */
package com.jaltelio.QDReader.ui.fragment.reader

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterParagraphCommentWrapper
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean.DataListBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListReplyBean
import com.jaltelio.QDReader.ui.activity.chapter.publish.PublishCommentActivity
import com.jaltelio.QDReader.ui.adapter.chapter_review.NewParagraphCommentListAdapter
import com.jaltelio.QDReader.ui.adapter.reader.ChapterParagraphCommentAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import kotlinx.android.synthetic.main.fragment_chapter_paragraph_comment.*

/**
 * 新的段评列表
 */
class ChapterParagraphCommentFragment : BasePagerFragment() {

    // Read from each first-page response and passed to the reply screen when a comment is
    // selected.
    private var mCanAuthorForbiddenUserSpeaking = false
    // Next page for loadMoreData; loadData sets it back to 1 and raises it to 2 after a non-empty
    // first page.
    private var mCurrentPageNum = 1
    private var mBookId = -1L
    private var mChapterId = -1L
    // Read lazily from the arguments, defaulting to -1 when absent, and sent unchanged with every
    // page request and to the adapter.
    private val mCursorId by lazy {
        arguments?.getLong("cursorId", -1L) ?: -1L
    }
    // Flat row list: for each paragraph a quote row, its comments, then a closing row. Replies and
    // local inserts are spliced in among these by index.
    private val mData = mutableListOf<DataListBean>()

    private var mBookName = ""
    private var mChapterName = ""
    private var mAuthorName = ""

    // Returns true, after showing a toast, only when the reader setting is landscape; callers then
    // stop instead of opening the reply screen.
    private fun isLandScape(): Boolean {
        val setting = QDReaderUserSetting.getInstance()
        // 2 = 横屏
        if (setting.screenOrientation == 2) {
            QDToast.show(activity, getString(R.string.br0), 1)
            return true
        }
        return false
    }

    // Built lazily so it can capture the fragment's activity and callbacks. The fold and
    // review-status callbacks are left empty.
    private val mAdapter by lazy {
        ChapterParagraphCommentAdapter(
            activity,
            object : NewParagraphCommentListAdapter.LoadListener {
                override fun onFoldLoadMore() {
                }

                override fun onReviewStatusChanged(position: Int, type: Int, status: Int) {
                }

                override fun loadMoreReplies(replyDataIndex: Int, paragraphId: Long, pageIndex: Int, pageSize: Int, commentId: Int) {
                    loadMoreReply(replyDataIndex, paragraphId, pageIndex, pageSize, commentId)
                }

                override fun onCommentSelected(node: NewParagraphCommentListBean.DataListBean) {
                    if (isLandScape()) return

                    // When the comment has an image meaning, it is prefixed in brackets to the
                    // quoted text, e.g. meaning "smile" and content "hi" give "[smile]hi".
                    val imgDescription = if (TextUtils.isEmpty(node.imageMeaning)) "" else "[" + node.imageMeaning + "]"
                    PublishCommentActivity.startPublishReplyComment(
                        activity,
                        mBookId,
                        mChapterId,
                        node.paragraphId.toLong(),
                        imgDescription + node.content,
                        mBookName,
                        mChapterName,
                        mAuthorName,
                        node.userId,
                        node.id,
                        node.userHeadIcon,
                        node.userName,
                        node.relatedUser,
                        node.relatedUserId,
                        node.essenceType,
                        node.interactionStatus,
                        node.userDisLiked,
                        true,
                        false,
                        true,
                        node.refferContent,
                        node.createTime,
                        mCanAuthorForbiddenUserSpeaking,
                        node.reportUrl,
                        node.auditInfo,
                        node.reviewType, 0,
                        node.showType,
                        node.roleId,
                        node.roleBookId,
                        false,
                        false
                    )
                }
            }
        )
    }

    /**
     * 加载更多书评
     * @param insertIndex  插入到哪个节点
     * @param rootReviewID 根评论节点id
     * @param pageIndex    页码
     * @param pageSize     每页个数
     * @param paragraphId  段落Id
     */
    private fun loadMoreReply(insertIndex: Int, rootReviewID: Long, pageIndex: Int, pageSize: Int, paragraphId: Int) {
        // A page index of 0 is sent as 1 and a page size of 0 as 20, so a row with no paging data
        // yet still asks for the first page.
        RetrofitManager.getServiceK().getParagraphsCommentsReview(
            mBookId,
            mChapterId,
            paragraphId.toLong(),
            if (pageIndex == 0) 1 else pageIndex,
            if (pageSize == 0) 20 else pageSize,
            rootReviewID,
            0
        ).netToMain().compose(bindToLifecycle()).subscribe(object : QDBaseObserver<NewParagraphCommentListReplyBean>() {
            override fun onHandleSuccess(bean: NewParagraphCommentListReplyBean?) {
                if (bean != null) {
                    val dataList = bean.dataList
                    // An empty or missing reply list leaves mData and the adapter untouched.
                    if (dataList == null || dataList.size == 0) return
                    var hasMore = false
                    // Read before the insert below, so this is the row originally at insertIndex,
                    // which gets shifted down by the added replies.
                    val data = mData[insertIndex]
                    //  最后一条是否是-查看更多
                    val lastItem = dataList.last()
                    // When the marker row is present, it is dropped from the results and its
                    // paging values are copied onto the existing row so its next tap requests the
                    // following page.
                    if (lastItem.reviewType == 4) {
                        dataList.removeAt(dataList.size - 1)
                        data.reviewCount = -1
                        data.pageIndex = lastItem.pageIndex
                        data.pageSize = lastItem.pageSize
                        hasMore = true
                    }
                    // Replies go in front of the row that triggered the request; the adapter is
                    // told about exactly that range.
                    mData.addAll(insertIndex, dataList)
                    mAdapter.notifyContentItemRangeInserted(insertIndex, dataList.size)
                    if (!hasMore) {
                        // With no marker, the triggering row is removed at its shifted position.
                        // For example, insertIndex 5 and 3 replies put replies at 5 to 7 and
                        // remove the row now at 8.
                        val removePos = insertIndex + dataList.size
                        mData.removeAt(removePos)
                        mAdapter.notifyContentItemRemoved(removePos)
                    }
                }
            }
        })
    }

    //添加段落数据(主要是为了把数据整理成含有 引用文 的 书评集合结构)
    private fun processData(bean: ChapterParagraphCommentWrapper) {
        val paragraphsInfos = bean.ParagraphsInfos
        if (paragraphsInfos != null) {
            for (paragraphsInfo in paragraphsInfos) {
                //引用文
                val review = DataListBean()
                // Only leading whitespace is stripped, and only for the quote row; the closing row
                // below keeps the raw quote text.
                val replaceAll = paragraphsInfo.QuoteContent.replace("^\\s+".toRegex(), "")
                review.refferContent = replaceAll
                review.reviewCount = paragraphsInfo.ReviewCount
                review.paragraphId = paragraphsInfo.ParagraphsId
                review.reviewType = 8
                mData.add(review)
                //书评
                val paragraphCommentList = paragraphsInfo.ParagraphCommentList
                if (paragraphCommentList != null) {
                    for (info in paragraphCommentList) {
                        // Comments arrive without their paragraph id here, so it is copied from
                        // the paragraph, which lets later reply requests address the right
                        // paragraph.
                        info.paragraphId = paragraphsInfo.ParagraphsId
                    }
                    mData.addAll(paragraphCommentList)
                }
                //查看所有段评
                val more = DataListBean()
                more.refferContent = paragraphsInfo.QuoteContent
                more.reviewCount = paragraphsInfo.ReviewCount
                more.paragraphId = paragraphsInfo.ParagraphsId
                more.reviewType = 7
                mData.add(more)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate; a missing argument gives 0, replacing the -1 set in the
        // field initializers.
        mBookId = arguments?.getLong("bookId", 0) ?: 0
        mChapterId = arguments?.getLong("chapterId", 0) ?: 0
        super.onCreate(savedInstanceState)
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // Only on becoming visible is the book id handed to configActivityData, as a string.
            val map = HashMap<String, Any>()
            map["mBookId"] = mBookId.toString()
            configActivityData(this, map)
        }

        super.onVisibilityChangedToUser(isVisibleToUser)
    }

    override fun getLayoutId(): Int = R.layout.fragment_chapter_paragraph_comment

    override fun onViewInject(view: View) {
        mRefreshLayout.showLoading()
        mRefreshLayout.setRefreshEnable(true)
        mRefreshLayout.setIsEmpty(false)
        mRefreshLayout.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                loadMoreData()
            }
        })
        mRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData()
            }
        })
        mRefreshLayout.setAdapter(mAdapter)
        mRefreshLayout.setEmptyBgColor(activity.getResColor(R.color.a39))
        mRefreshLayout.setEmptyTextColor(activity.getResColor(R.color.a28))
        mRefreshLayout.setEmptyIconAndText(activity.getString(R.string.d9n), R.drawable.v7_ic_empty_comment, false)
        mRefreshLayout.setEmptyLayoutPaddingTop(200.intToPixels())
        val recyclerViewRef = mRefreshLayout.qdRecycleView
        // With no item animator, the many range inserts and removals made on mData redraw without
        // animations.
        recyclerViewRef.itemAnimator = null
        loadData()
    }

    fun loadData() {
        // Every refresh starts again from page 1; mData is cleared only once a non-null response
        // arrives.
        mCurrentPageNum = 1
        RetrofitManager.getServiceK().getChapterParagraphComments(mBookId, mChapterId, mCurrentPageNum, cursorId = mCursorId)
            .compose(bindToLifecycle())
            .netToMain()
            .subscribe(object : QDBaseObserver<ChapterParagraphCommentWrapper>() {
                override fun onHandleSuccess(commentWrapper: ChapterParagraphCommentWrapper?) {
                    if (commentWrapper != null) {
                        mRefreshLayout.showLoadingLayout(false)
                        mRefreshLayout.isRefreshing = false
                        // Clearing happens before setData, so the adapter receives the emptied
                        // list that processData then fills.
                        mData.clear()
                        commentWrapper.BookInfo?.apply bookInfo@{
                            mBookName = bookName ?: ""
                            mChapterName = chapterName ?: ""

                            commentWrapper.CircleInfo?.apply {
                                bookName = this@bookInfo.bookName ?: ""
                                bookID = this@bookInfo.bookId
                            }
                        }
                        commentWrapper.AuthorInfo?.apply {
                            mAuthorName = authorName ?: ""
                        }
                        mCanAuthorForbiddenUserSpeaking = commentWrapper.CanAuthorForbiddenUserSpeaking
                        // The footer is shown only when the server's total count is above 10.
                        mAdapter.setShowFooter(commentWrapper.TotalCount > 10)
                        mAdapter.setDataParam(mBookId, mChapterId)
                        mAdapter.setData(
                            commentWrapper.CircleInfo,
                            commentWrapper.AuthorInfo,
                            commentWrapper.BookInfo,
                            mData,
                            commentWrapper.CanAuthorForbiddenUserSpeaking,
                            mCursorId,
                            false
                        )
                        // Both branches first reset the empty flag, then the paragraph check
                        // decides whether the empty view is shown.
                        mRefreshLayout.setEmptyData(false)
                        //没有段评时 显示空视图
                        if (commentWrapper.ParagraphsInfos.isNullOrEmpty()) {
                            // Without paragraphs nothing is processed and the page counter stays
                            // at 1.
                            mRefreshLayout.setIsEmpty(true)
                            mAdapter.notifyDataSetChanged()
                        } else {
                            mRefreshLayout.setIsEmpty(false)
                            // processData sends no adapter notification itself; loading state is
                            // closed and the page advanced afterwards.
                            processData(commentWrapper)
                            mRefreshLayout.setLoadMoreComplete(false)
                            mCurrentPageNum++
                        }
                    }
                }

                override fun onHandleException(throwable: Throwable): Boolean {
                    mRefreshLayout.setLoadingError(throwable.message)
                    return super.onHandleException(throwable)
                }
            })
    }

    private fun loadMoreData() {
        RetrofitManager.getServiceK().getChapterParagraphComments(mBookId, mChapterId, mCurrentPageNum, cursorId = mCursorId)
            .compose(bindToLifecycle())
            .netToMain()
            .subscribe(object : QDBaseObserver<ChapterParagraphCommentWrapper>() {
                override fun onHandleSuccess(paragraphs: ChapterParagraphCommentWrapper) {
                    // A page with no paragraphs calls setLoadMoreComplete(true) and leaves the
                    // page counter unchanged, so a later load-more asks for the same page again.
                    if (paragraphs.ParagraphsInfos.isNullOrEmpty()) {
                        mRefreshLayout.setLoadMoreComplete(true)
                        return
                    }
                    processData(paragraphs)
                    mRefreshLayout.setLoadMoreComplete(false)
                    mCurrentPageNum++
                }

                override fun onHandleException(throwable: Throwable): Boolean {
                    mRefreshLayout.setLoadingError(throwable.message)
                    return super.onHandleException(throwable)
                }
            })
    }

    /**
     * 删除段评
     */
    fun delItemByReviewID(deleteReviewId: Long) {
        // Every row whose id matches is removed, not just the first.
        val iterator = mData.iterator()
        while (iterator.hasNext()) {
            iterator.next().apply {
                if (id == deleteReviewId) {
                    // If a matching row has review type 1, the whole list is reloaded instead and
                    // the method returns before notifying the adapter; any rows already removed in
                    // this loop stay removed until the reload clears mData.
                    if (reviewType == 1) {
                        loadData()
                        return
                    }
                    iterator.remove()
                }
            }
        }
        mAdapter.notifyDataSetChanged()

    }

    private fun refreshTextCommentList(ID: Long) {
        // Collects every index holding this id, since the same comment can appear more than once,
        // and refreshes each row on its own.
        val latterIds = mData.mapIndexedNotNull { index, dataListBean ->
            return@mapIndexedNotNull if (dataListBean.id == ID) {
                index
            } else null

        }

        if (latterIds.isNotEmpty()) {
            for (index in latterIds) {
                mAdapter.notifyContentItemChanged(index)
            }
        }
    }

    /**
     * 处理段精赞评论赞踩取消成功
     */
    fun handleReplyCommentLink(commentID: Long, type: Int) {
        // All rows with the id are updated, then refreshTextCommentList redraws each of them.
        for (node in mData) {
            if (node.id == commentID) {
                // Type 1 adds one agree, sets status 1 and clears the dislike flag; any other type
                // removes one agree, floored at 0, and sets status 2. For example, agreeAmount 0
                // with type 0 stays 0.
                if (type == 1) {
                    node.agreeAmount = node.agreeAmount + 1
                    node.interactionStatus = 1
                    node.userDisLiked = 0
                } else {
                    node.agreeAmount = if (node.agreeAmount > 0) node.agreeAmount - 1 else 0
                    node.interactionStatus = 2
                }
            }
        }
        refreshTextCommentList(commentID)
    }

    /**
     * 处理段评的踩.
     */
    fun handleReplyDislike(commentID: Long, type: Int) {
        for (node in mData) {
            if (node.id == commentID) {
                // Type 0 removes one oppose, floored at 0; any other type adds one.
                if (type == 0) {
                    node.opposeAmount = if (node.opposeAmount > 0) node.opposeAmount - 1 else 0
                } else {
                    node.opposeAmount = node.opposeAmount + 1
                    // Adding an oppose to a row with status 1 also sets status 2 and takes back
                    // one agree, floored at 0, so both counts are never raised together by this
                    // path.
                    if (node.interactionStatus == 1) {
                        node.interactionStatus = 2
                        node.agreeAmount = if (node.agreeAmount > 0) node.agreeAmount - 1 else 0
                    }
                }
                // The type value is stored as the dislike flag, so 0 clears it and any other value
                // sets it.
                node.userDisLiked = type
            }
        }
        refreshTextCommentList(commentID)
    }

    /**
     * 局部插入一条数据
     */
    fun insertLocalReply(id: Long, data: DataListBean) {
        //记录插入的位置
        var insertIndex = 0
        // The new row goes right after the first row with the given id; if none matches,
        // insertIndex stays 0 and it goes to the top.
        for ((index, item) in mData.withIndex()) {
            if (item.id == id) {
                insertIndex = index + 1
                break
            }
        }
        // The whole list is redrawn instead of a single inserted row.
        mData.add(insertIndex, data)
        mAdapter.notifyDataSetChanged()
    }
}
