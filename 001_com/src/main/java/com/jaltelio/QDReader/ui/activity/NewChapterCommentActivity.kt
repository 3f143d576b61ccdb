/*
 * Shows a draggable sheet of comments for one chapter. End-of-chapter comments come first, then
 * paragraph comments grouped under quote rows. loadData fetches page 1, rebuilds the shared mData
 * list and passes it to ChapterParagraphCommentAdapter. Later list pages, per-paragraph pages,
 * chapter-comment pages and reply pages are spliced into that same list at indexes the adapter
 * reports through its LoadListener. Otto bus events update likes, dislikes, deletions and new
 * replies in place, so the bus is registered in onCreate and unregistered in onDestroy. Every page
 * counter advances only after a successful, non-empty response.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.bus.ValueParam
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.ActivityHandler
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.RxUtils
import com.jaltelio.QDReader.core.util.StatusBarUtils
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.UserTag
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentListBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterParagraphCommentWrapper
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewChapterCommentBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListReplyBean
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue
import com.jaltelio.QDReader.ui.activity.chapter.publish.PublishCommentActivity
import com.jaltelio.QDReader.ui.adapter.chapter_review.NewParagraphCommentListAdapter
import com.jaltelio.QDReader.ui.adapter.reader.ChapterParagraphCommentAdapter
import com.jaltelio.QDReader.ui.view.draggableview.DragCallback
import com.jaltelio.QDReader.ui.view.draggableview.DraggableQDRecyclerView
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.QDReader.util.PushNotifyHelper
import com.jaltelio.QDReader.util.RandomTips
import com.squareup.otto.Subscribe
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import com.yw.baseutil.qdutils.NumberUtils

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

import kotlinx.android.synthetic.main.new_chapter_comment_layout.*

@SuppressLint("CheckResult")
class NewChapterCommentActivity : BaseImmerseReaderActivity(), View.OnClickListener {
    // Read from the launching intent, then overwritten by the bookId returned in loadData, so
    // later requests use the server's value.
    var mBookID = 0L
    var mChapterID = 0L  // 章节ID

    // Captured once in onCreate from the reader setting (2 means landscape) and read by
    // getSafeInsetRect; isLandScape re-reads the setting instead.
    private var mIsLandScape = false

    // Next page for loadMoreParagraphData. loadData resets it to 1 and bumps it to 2 after a
    // non-empty first page, so the first scroll load asks for page 2.
    var mCurrentListPageNum = 1
    // Keyed by paragraphId. onReviewStatusChanged seeds a missing key with 1 before
    // loadGivenParagraphData runs, because that method reads the entry with a non-null assertion.
    var mParagraphPageNum: MutableMap<Int, Int> = mutableMapOf() // 二级评论（段评）页码
    var mCurrentChapterPageNum = 1 // 章节评论页码

    var mBookName = "" // 书名
    var mChapterName = "" // 章节名
    var mAuthorName = "" // 作者名

    var mCanAuthorForbiddenUserSpeaking = false

    // Single backing list shared with mAdapter through setData; every splice here changes the rows
    // the adapter shows.
    var mData: MutableList<NewParagraphCommentListBean.DataListBean> = mutableListOf()

    // Uses a callback that declines every message.
    var mHandler: ActivityHandler = ActivityHandler(NoOpHandlerCallback)

    // Lazy, so the adapter is built on first use in onCreate and its listener can reach fields
    // that are already set.
    private val mAdapter by lazy {
        ChapterParagraphCommentAdapter(this@NewChapterCommentActivity, object : NewParagraphCommentListAdapter.LoadListener {
            // Type 1 loads the next page of that paragraph's comments; any other type loads the
            // next chapter-comment page. Both insert at insertIndex.
            override fun onReviewStatusChanged(insertIndex: Int, type: Int, paragraphId: Int) {
                if (!mParagraphPageNum.containsKey(paragraphId)) {
                    mParagraphPageNum[paragraphId] = 1
                }
                when(type) {
                    1 -> { // 加载二级评论（段评）数据
                        loadGivenParagraphData(insertIndex, paragraphId)
                    }
                    else -> { // 加载章末评论数据
                        loadGivenChapterData(insertIndex)
                    }

                }
                // The tracked did is "1" only for type 3 and "2" for every other type, including
                // type 1.
                AutoTracker.track(
                    AutoTrackerItem.Builder().setPn(getTag())
                        .setPdt("1").setPdid(mBookID.toString())
                        .setBtn("layoutMoreComment").setDt("39")
                        .setDid(if (type == 3) "1" else "2").buildClick()
                )
            }

            override fun loadMoreReplies(
                insertIndex: Int,
                rootReviewId: Long,
                pageIndex: Int,
                pageSize: Int,
                paragraphId: Int
            ) {
                loadMoreReply(insertIndex, rootReviewId, pageIndex, pageSize, paragraphId)
            }

            override fun onFoldLoadMore() {
            }

            // Replying is blocked in landscape, where isLandScape also shows a toast.
            override fun onCommentSelected(bean: NewParagraphCommentListBean.DataListBean) {
                if (isLandScape()) {
                    return
                }

                // A non-empty imageMeaning is bracketed and prefixed, e.g. "smile" with content
                // "hi" gives "[smile]hi".
                val random = if (TextUtils.isEmpty(bean.imageMeaning)) "" else "[${bean.imageMeaning}]"
                val reviewContent = random + bean.content
                PublishCommentActivity.startPublishReplyComment(this@NewChapterCommentActivity, mBookID, mChapterID,
                bean.paragraphId.toLong(), reviewContent, mBookName, mChapterName,
                    mAuthorName, bean.userId, bean.id, bean.userHeadIcon, bean.userName, bean.relatedUser,
                    bean.relatedUserId, bean.essenceType, bean.interactionStatus, bean.userDisLiked,
                    true, false, true, bean.refferContent, bean.createTime,
                    mCanAuthorForbiddenUserSpeaking,
                    bean.reportUrl, bean.auditInfo, bean.reviewType, 0, bean.showType,
                    bean.roleId, bean.roleBookId, canSetTop,
                    bean.topStatus == 1)
            }
        })
    }

    // Set from canMarkTop on each successful loadData and forwarded to the reply screen.
    private var canSetTop = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class leaves orientation to the explicit request
        // below.
        setIsAutoSetRequestedOrientation(false)
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        BusHolder.getBus().register(this)
        if (intent != null) {
            val sc = QDReaderUserSetting.getInstance()
            val screenOrientation = sc.screenOrientation == 2
            mIsLandScape = screenOrientation
            // Android's landscape constant is 0 and portrait is 1, so reader setting 2 locks this
            // screen to landscape.
            setRequestedOrientation(if (screenOrientation) 0 else 1)
        } else {
            setRequestedOrientation(1)
        }

        setContentView(R.layout.new_chapter_comment_layout)
        // Must run after setContentView, because dragLayout is a synthetic view lookup.
        dragLayout.setup()
        if (QDReaderUserSetting.getInstance().themeMode == 1) {
            contentLayoutText.setEmptyBgColor(ContextCompat.getColor(this, R.color.dl))
        }

        val intent = intent
        if (intent != null) {
            mBookID = intent.getLongExtra("bookId", 0L)
            mChapterID = intent.getLongExtra("chapterId", 0L)
        }

        contentLayoutText?.apply {
            setIsEmpty(false)
            setRefreshEnable(false)
            setLoadMoreEnable(true)
            setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener{
                override fun loadMore() {
                    loadMoreParagraphData()
                }
            })
            setAdapter(mAdapter)
            if (QDReaderUserSetting.getInstance().themeMode != 1) {
                setEmptyBgColor(getResColor(R.color.a39))
            }
            setEmptyTextColor(getResColor(R.color.a28))
            setEmptyIconAndText(getString(R.string.d9n), R.drawable.v7_ic_empty_comment, false)
            setEmptyLayoutPaddingTop(200.intToPixels())
            // Item animations are turned off, presumably because rows are often inserted and
            // removed in bulk.
            qdRecycleView.itemAnimator = null
            qdRecycleView.addOnScrollListener(RecyclerScrollListener(object : ImpressionListener {
                override fun onImpression(list: ArrayList<Any?>?) {
                    RxUtils.filterAndCollect(list, object : Predicate<Any?>{
                        // The predicate casts every impression item to DataListBean, so the
                        // adapter must only report that type.
                        override fun test(data: Any): Boolean {
                            return checkImpression(data as NewParagraphCommentListBean.DataListBean)
                        }
                    }){
                        // 处理集合数据
                        configColumnData(this@NewChapterCommentActivity.tag, it as ArrayList<Any>)
                    }
                }

            }))
        }
        tvSend.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        tvSend.text = RandomTips.getRandomTip(1)
        initListener()
        loadData()

        // Only records the guide flag as shown; nothing else is done here.
        if(!PreferenceUtils.getBoolean(this, "has_show_chapter_advance_guide")) {
            PreferenceUtils.setBoolean(this, "has_show_chapter_advance_guide", true)
        }

        val map = hashMapOf<String, Any>()
        map["mBookID"] = mBookID.toString()
        configActivityData(this,map)
    }

    // A publish screen opened with request 100 that returns OK makes this screen report result
    // 1101 to whoever started it, e.g. the caller of start, which uses request 1041.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(1101)
        }
    }

    // Uses mCurrentListPageNum as the page number. An absent or empty ParagraphsInfos marks the
    // list as fully loaded; otherwise rows are appended and the counter advances.
    private fun loadMoreParagraphData() {  // 加载更多章节段评数据
        RetrofitManager.getServiceK().getChapterParagraphComments(mBookID, mChapterID, mCurrentListPageNum,
            0, 0L).compose(bindToLifecycle()).netToMain().subscribe(object : QDBaseObserver<ChapterParagraphCommentWrapper>(){
            override fun onHandleSuccess(result: ChapterParagraphCommentWrapper?) {
                if (result?.ParagraphsInfos == null || result.ParagraphsInfos?.isEmpty() == true) {
                    contentLayoutText.setLoadMoreComplete(true, true)
                } else {
                    processMoreParagraphData(result)
                    contentLayoutText.setLoadMoreComplete(false)
                    mCurrentListPageNum++
                }
            }

            override fun onHandleException(ex: Throwable?): Boolean {
                contentLayoutText.setLoadingError(ex?.message)
                return super.onHandleException(ex)
            }

        })
    }

    // Fetches replies under rootReviewId and splices them in before the row at insertIndex. A zero
    // pageIndex is sent as 1 and a zero pageSize as 20.
    private fun loadMoreReply(
        insertIndex: Int,
        rootReviewId: Long,
        pageIndex: Int,
        pageSize: Int,
        paragraphId: Int
    ) {
        RetrofitManager.getServiceK().getParagraphsCommentsReview(
            mBookID, mChapterID, paragraphId.toLong(), if (pageIndex == 0) 1 else pageIndex,
            if (pageSize == 0) 20 else pageSize,
            rootReviewId, 0
        ).netToMain().compose(bindToLifecycle()).subscribe(object : QDBaseObserver<NewParagraphCommentListReplyBean>() {
            override fun onHandleSuccess(result: NewParagraphCommentListReplyBean?) {
                if (result == null) return
                result.dataList?.let {
                    if (result.dataList == null || result.dataList.size == 0) {
                        return
                    }
                    // Grabbed before the insert, while insertIndex still points at the row that
                    // triggered the load.
                    val moreReplyBean = mData[insertIndex]
                    val tempBean = it.last()
                    var isInsertDivider = true
                    // A trailing reply of reviewType 4 is treated as a paging marker. It is
                    // dropped, and its pageIndex and pageSize are copied onto the triggering row
                    // so the next request continues from there.
                    if (tempBean.reviewType == 4) {
                        it.removeAt(it.size - 1)
                        moreReplyBean.reviewCount = -1
                        moreReplyBean.pageIndex = tempBean.pageIndex
                        moreReplyBean.pageSize = tempBean.pageSize
                        isInsertDivider = false
                    }
                    mData.addAll(insertIndex, it)
                    mAdapter.notifyContentItemRangeInserted(insertIndex, it.size)
                    if (isInsertDivider) {
                        // After inserting n replies, the triggering row has shifted to insertIndex
                        // + n. It is removed when no paging marker came back. For example,
                        // insertIndex 5 with 3 replies removes index 8.
                        val dividerInsertIndex = insertIndex + it.size
                        mData.removeAt(dividerInsertIndex)
                        mAdapter.notifyContentItemRangeChanged(0, mData.size)
                    }
                    if (pageIndex == 1) {
                        // On the first reply page, up to three rows directly above the insert
                        // point are scanned upward and removed until the root comment itself is
                        // reached. For example, insertIndex 5 checks indexes 4, 3 and 2.
                        var removeStartIndex = insertIndex - 3
                        if (removeStartIndex < 0) {
                            removeStartIndex = 0
                        }
                        var delCount = 0
                        for (i in (insertIndex - 1) downTo removeStartIndex) {
                            if (mData[i].id != rootReviewId) {
                                mData.removeAt(i)
                                delCount++
                            } else {
                                break
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

    }

    // Sends the stored page for this paragraph with page size 10. The page counter advances only
    // when comments come back.
    private fun loadGivenParagraphData(insertIndex: Int, paragraphId: Int) {
        val pageNum = mParagraphPageNum[paragraphId]
        RetrofitManager.getServiceK().getParagraphsComments(mBookID, mChapterID, paragraphId.toLong(),
            pageNum!!, 10, 0, 0L , 1).compose(bindToLifecycle()).netToMain()
            .subscribe(object : QDBaseObserver<NewParagraphCommentListBean>(){
                override fun onHandleSuccess(wrapper: NewParagraphCommentListBean) {
                    // An empty page sets reviewCount 0 on the row at insertIndex and leaves the
                    // list's load-more open.
                    if (wrapper.dataList.isNullOrEmpty()) {
                        // An empty page sets reviewCount 0 on the row at insertIndex and leaves
                        // the list's load-more open.
                        mData[insertIndex].reviewCount = 0
                        this@NewChapterCommentActivity.contentLayoutText.setLoadMoreComplete(false)
                    } else {
                        mData.addAll(insertIndex, wrapper.dataList)
                        contentLayoutText.setLoadMoreComplete(false)
                        mParagraphPageNum[paragraphId] = mParagraphPageNum.getValue(paragraphId) + 1
                    }
                }

                override fun onHandleException(ex: Throwable?): Boolean {
                    contentLayoutText.setLoadingError(ex?.message)
                    return super.onHandleException(ex)
                }
            })
    }

    // Same flow as loadGivenParagraphData, but paged by the single mCurrentChapterPageNum shared
    // by all chapter-comment loads.
    private fun loadGivenChapterData(insertIndex : Int) {
        RetrofitManager.getServiceK().getChapterEndChapterReview(mBookID, mChapterID, mCurrentChapterPageNum)
            .compose(bindToLifecycle()).netToMain().subscribe(object : QDBaseObserver<ChapterCommentListBean>() {
                override fun onHandleSuccess(wrapper: ChapterCommentListBean) {
                    if (wrapper.dataList.isNullOrEmpty()) {
                        mData[insertIndex].reviewCount = 0
                        this@NewChapterCommentActivity.contentLayoutText.setLoadMoreComplete(false)
                    } else {
                        mData.addAll(insertIndex, wrapper.dataList)
                        contentLayoutText.setLoadMoreComplete(false)
                        mCurrentChapterPageNum++
                    }
                }

                override fun onHandleException(ex: Throwable?): Boolean {
                    contentLayoutText.setLoadingError(ex?.message)
                    return super.onHandleException(ex)
                }

            })
    }

    // Only rows whose id and bookIDForTracker are both positive are reported as impressions.
    private fun checkImpression(dataListBean: NewParagraphCommentListBean.DataListBean): Boolean {
        return dataListBean.id > 0 && dataListBean.bookIDForTracker > 0
    }

    // Receives ValueParam events posted on the Otto bus while this activity is registered.
    @Subscribe
    fun handleParagraphEvent(e: ValueParam) {
        when (e.type) {
            900001 -> { // 回复成功
                loadData(true)
            }
            900002 -> { // 删除成功
                delItemByReviewID(e.args[0] as Long)
            }
            900016 -> {
                loadData()
            }
            900006 -> { // 点赞
                if (e.args != null && e.args.size == 2) {
                    handleReplyCommentLink(e.args[0] as Long, e.args[1] as Int)
                }
            }
            900007 -> { // 踩
                if (e.args != null && e.args.size == 2) {
                    handleReplyDislike(e.args[0] as Long, e.args[1] as Int)
                }
            }
            900013 -> { // 直接回复
                // The direct-reply event must carry exactly 23 args in this fixed order; any other
                // count ignores the event.
                if (e.args.size != 23) return
                val reviewId = e.args[0] as Long
                val preImage = e.args[1] as String
                val imageDetail = e.args[2] as String
                val content = e.args[3] as String
                val relatedUserId = e.args[4] as Long
                val relatedUser = e.args[5] as String
                val refferContent = e.args[6] as String
                val parentId = e.args[7] as Long
                val roleId = e.args[8] as Long
                val roleBookId = e.args[9] as Long
                val userName = e.args[10] as String
                val headIcon = e.args[11] as String
                val replyReviewId = e.args[13] as Int
                val tag = e.args[14] as String
                val showType = e.args[15] as Int
                val relatedShowType = e.args[16] as Int
                val relatedRoleId = e.args[17] as Long
                val relatedRoleBookId = e.args[18] as Long
                val ugcmemeId = e.args[19] as Long
                val bigmemeId = e.args[20] as Long
                val faceId = e.args[21] as Long
                val userTagList = e.args[22] as List<UserTag>

                val newBean = NewParagraphCommentListBean.DataListBean()
                newBean.reviewType = 2
                newBean.commentType = 0
                newBean.id = reviewId
                // Shifted down by one, e.g. replyReviewId 1 becomes 0.
                newBean.isReplyReview = replyReviewId - 1
                newBean.userId = QDUserManager.getInstance().userId
                newBean.userName = userName
                newBean.userHeadIcon = headIcon
                newBean.roleId = roleId
                newBean.roleBookId = roleBookId
                newBean.interactionStatus = 2
                newBean.userDisLiked = 0
                newBean.frameUrl = QDUserManager.getInstance().headFrameUrl
                newBean.preImage = preImage
                newBean.imageDetail = imageDetail
                newBean.content = content
                newBean.relatedUserId = relatedUserId
                newBean.relatedUser = relatedUser
                newBean.refferContent = refferContent
                newBean.rootReviewId = parentId
                // Local time stamps the new row until the list is reloaded from the server.
                newBean.createTime = System.currentTimeMillis()
                newBean.showType = showType
                newBean.showTag = tag
                newBean.relatedShowType = relatedShowType
                newBean.relatedRoleId = relatedRoleId
                newBean.relatedRoleBookId = relatedRoleBookId
                newBean.ugcmemeId = ugcmemeId
                newBean.bigmemeId = bigmemeId
                newBean.faceId = faceId
                newBean.userTagList = userTagList
                // 插在父评论之后，找不到父评论时插在最前
                var insertIndex = 0
                // Matches the first row whose id equals parentId.
                for (index in mData.indices) {
                    if (mData[index].id == parentId) {
                        insertIndex = index + 1
                        break
                    }
                }
                mData.add(insertIndex, newBean)
                mAdapter.notifyDataSetChanged()

                PushNotifyHelper.tryShowSceneNotifyDialog(3,this@NewChapterCommentActivity,  mBookID)
            }
        }
    }

    // Type 1 is a like: it adds one, marks interactionStatus 1 and clears any dislike. Any other
    // type removes the like, floored at 0, so 0 stays 0. Every row with that id is updated.
    private fun handleReplyCommentLink(commentID: Long, type: Int) {
        for(d in mData) {
            if (d.id == commentID) {
                if (type == 1) {
                    d.agreeAmount += 1
                    d.interactionStatus = 1
                    d.userDisLiked = 0
                } else {
                    d.agreeAmount = if(d.agreeAmount > 0) d.agreeAmount -1 else 0
                    d.interactionStatus = 2
                }
            }
        }
        refreshTextCommentList(commentID)
    }
    // Type 0 removes a dislike, floored at 0. Any other type adds one and, if the row was liked,
    // also undoes the like. userDisLiked stores the raw type.
    private fun handleReplyDislike(commentID: Long, type: Int) {
        for (d in mData) {
            if (d.id == commentID) {
                if (type == 0) {
                    d.opposeAmount = if (d.opposeAmount > 0) d.opposeAmount - 1 else 0
                } else {
                    d.opposeAmount += 1
                    if (d.interactionStatus == 1) {
                        d.interactionStatus = 2
                        d.agreeAmount = if (d.agreeAmount > 0) d.agreeAmount - 1 else 0
                    }
                }
                d.userDisLiked = type
            }
        }
        refreshTextCommentList(commentID)
    }

    override fun isActivityAlwaysTranslucent(): Boolean {
        return true
    }

    override fun needFitsSystemWindows(): Boolean {
        return false
    }

    // In landscape the fake_top spacer is set to 80dp. In full-screen mode the content is also
    // padded left by the inset so it clears a left cutout.
    override fun getSafeInsetRect(rect: Rect?, insets: WindowInsetsCompat) {
        var titleFakeView = findViewById<View>(R.id.fake_top)
        var layoutParams = titleFakeView.layoutParams
        if (mIsLandScape) {
            layoutParams.height = StatusBarUtils.dpToPx(80, resources).toInt()
            if (rect != null && QDReaderUserSetting.getInstance().fullScreen == 1) {
                findViewById<View>(R.id.layoutContent).setPadding(rect.left, 0, 0, 0)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this,hasFocus)
    }

    // Removes the comment and every row whose rootReviewId points to it, i.e. its replies. The
    // iterator allows removal during the walk.
    private fun delItemByReviewID(deleteReviewId: Long) {
        val iterator = mData.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.id == deleteReviewId || next.rootReviewId == deleteReviewId) {
                iterator.remove()
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    // Reads the live setting rather than mIsLandScape, and shows a toast as a side effect whenever
    // it returns true.
    private fun isLandScape(): Boolean = QDReaderUserSetting.getInstance().let {
        if (it.screenOrientation == 2) {
            QDToast.show(this, getString(R.string.br0), 1)
            return true
        }
        false
    }

    // Notifies each position holding the id, because the same comment can appear more than once in
    // mData.
    private fun refreshTextCommentList(commentID: Long) {
        val listOf = ArrayList<Int>()
        for (i in mData.indices) {
            if (mData[i].id == commentID) {
                listOf.add(i)
            }
        }
        if (listOf.size > 0) {
            for (i in listOf) {
                mAdapter.notifyContentItemChanged(i)
            }
        }
    }

    private fun initListener() {
        // Dragging is bound to the view with id cc. Starting or cancelling a drag closes the
        // screen after disabling the overlay and setting a background color.
        dragLayout.setDragTargetId(R.id.cc)
        dragLayout.setDraggableListener(object : DragCallback {
            override fun onDragStart() {
                mOverlayThemeHelper.setOverlayEnabled(false)
                dragLayout.setBackgroundColor(getResColor(R.color.a3b))
                finish()
            }

            override fun onDragEnd() {
                onAutoBackEvent()
            }

            override fun onDragCancel() {
                onClosedToBottomEvent()
            }

            override fun onDragReset() {
                onPullDownEvent()
            }
        })
        // Tells dragLayout whether the list is scrolled to its top, which the drag gesture depends
        // on.
        val scrollPositionListener = object : DraggableQDRecyclerView.ScrollPositionListener {
            override fun onAtTopChanged(dy: Boolean) {
                dragLayout.setScrollToTop(dy)
            }

            override fun onScrolledBy(dy: Int) {}
        }
        if (dragLayout != null) {
            contentLayoutText.setOnScrollListener(scrollPositionListener)
        }
        fake_top.setOnClickListener(this)
    }

    private fun onAutoBackEvent() {

    }

    private fun onPullDownEvent() {

    }

    private fun onClosedToBottomEvent() {
        mOverlayThemeHelper.setOverlayEnabled(false)
        dragLayout.setBackgroundColor(getResColor(R.color.a3b))
        finish()
    }


    // Appends chapter comments and, when there are any, a reviewType 6 header plus a reviewType 11
    // row. The header's reviewCount is -2 when the total or the returned count is at most 2;
    // otherwise it holds the total, e.g. total 5 with 3 rows gives 5.
    private fun processFirstPageData(result : NewChapterCommentBean) {  // 添加第一页数据
        result?.chapterDataList?.run {
            mData.addAll(this)
            val divierTitle = NewParagraphCommentListBean.DataListBean()
            divierTitle.reviewType = 6
            when {
                this.isEmpty() -> { // 章末评论列表为空

                }
                result.chapterReviewTotalCount <= 2 || this.size <= 2 -> {
                    divierTitle.reviewCount = -2
                    mData.add(divierTitle)
                    val divider = NewParagraphCommentListBean.DataListBean()
                    divider.reviewType = 11
                    mData.add(divider)
                }
                else -> {
                    divierTitle.reviewCount = result.chapterReviewTotalCount
                    mData.add(divierTitle)
                    val divider = NewParagraphCommentListBean.DataListBean()
                    divider.reviewType = 11
                    mData.add(divider)
                }
            }
        }

        result?.segmentDataList?.forEach {  // 添加第二个页面某一段的数据
            val paragraphQuoteBean = NewParagraphCommentListBean.DataListBean()
            // Leading whitespace is stripped for the quote row. The closing reviewType 7 row keeps
            // the raw quote.
            paragraphQuoteBean.refferContent = it.quoteContent.replace("^\\s+".toRegex(), "")
            paragraphQuoteBean.reviewCount = it.reviewCount
            paragraphQuoteBean.paragraphId = it.paragraphsId
            paragraphQuoteBean.reviewType = 8
            mData.add(paragraphQuoteBean)

            // Each reply is tagged with its paragraph id so later reply actions know the
            // paragraph.
            it.dataList?.forEach { item ->
                item.paragraphId = it.paragraphsId
            }
            it.dataList?.run { mData.addAll(this) }

            val divier = NewParagraphCommentListBean.DataListBean()
            divier.reviewType = 7
            divier.refferContent = it.quoteContent
            divier.paragraphId = it.paragraphsId
            // A paragraph with more than 2 reviews carries its count, e.g. 7 stays 7; with 2 or
            // fewer the closing row gets -2.
            if (it.reviewCount > 2) {
                divier.reviewCount = it.reviewCount
            } else {
                divier.reviewCount = -2
            }

            mData.add(divier)
        }

    }

    // Same layout as the segment part of processFirstPageData, except that the closing reviewType
    // 7 row is added only when ReviewCount exceeds 2.
    private fun processMoreParagraphData(result : ChapterParagraphCommentWrapper) { // 添加更多段落评论数据
        result.ParagraphsInfos?.run {
            this.forEach {
                val paragraphQuoteBean = NewParagraphCommentListBean.DataListBean()
                paragraphQuoteBean.refferContent = it.QuoteContent.replace("^\\s+".toRegex(), "")
                paragraphQuoteBean.reviewCount = it.ReviewCount
                paragraphQuoteBean.paragraphId = it.ParagraphsId
                paragraphQuoteBean.reviewType = 8
                mData.add(paragraphQuoteBean)
                it.ParagraphCommentList?.forEach { item ->
                    item.paragraphId = it.ParagraphsId
                }
                it.ParagraphCommentList?.let { mData.addAll(it) }
                if (it.ReviewCount > 2) {

                    val divider = NewParagraphCommentListBean.DataListBean()
                    divider.refferContent = it.QuoteContent
                    divider.reviewCount = it.ReviewCount
                    divider.paragraphId = it.ParagraphsId
                    divider.reviewType = 7
                    mData.add(divider)
                }
            }
        }


    }

    // Always requests page 1 and rebuilds the whole list. needPushShow is true only after a reply
    // succeeds, to offer the notification prompt.
    private fun loadData(needPushShow: Boolean = false) {
        contentLayoutText.showLoading()
        RetrofitManager.getServiceK().getChapterEndReview(mBookID, mChapterID, 1)
            .compose(RxTransformers.extractServerData())
            .compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOnMain().subscribe(
                Consumer {

                    contentLayoutText.setRefreshing(false)
                    tvCircleTitle.visibility = View.VISIBLE
                    ivYoujiantou.visibility = View.VISIBLE
                    if (it.circleInfo.discussCount > 0) {
                        tvCircleTitle.text = String.format(getString(R.string.a0y), NumberUtils.formatCount(this, it.circleInfo.discussCount))
                    } else {
                        tvCircleTitle.text = getString(R.string.b5w)
                    }
                    list_header.setOnClickListener { view ->
                        NavigationHelper.openCircleHomePageWithCategory(
                                this,
                                0L,
                                CircleStaticValue.TYPE_BOOK_CIRCLE,
                                CircleStaticValue.TAB_TYPE_POST,
                                mBookID,
                                QDBookType.TEXT.value
                        )

                        AutoTracker.track(
                                AutoTrackerItem.Builder()
                                        .setPn(getTag())
                                        .setPdt("1")
                                        .setPdid(mBookID.toString())
                                        .setBtn("layoutCircle").
                                        buildClick()
                                )
                        AppClickTracker.trackView(view)
                    }

                    // The list is cleared only after a successful response, so a failed reload
                    // leaves the old rows in mData.
                    mData.clear()
                    mCurrentListPageNum = 1

                    it.bookInfo.run {
                        mBookName = this.bookName
                        mBookID = this.bookId

                    }
                    mAdapter.setDataParam(mBookID,mChapterID)
                    // Receives mData itself, so the later processFirstPageData additions go into
                    // the list the adapter already holds.
                    mAdapter.setData(it.circleInfo, it.authorInfo, it.bookInfo, this.mData, it.canAuthorForbiddenUserSpeaking, 0, it.canMarkTop)
                    canSetTop = it.canMarkTop

                    contentLayoutText.setEmptyData(false)

                    // Only when both the paragraph and chapter lists are null or empty is the
                    // empty state shown.
                    if (it.segmentDataList.isNullOrEmpty() && it.chapterDataList.isNullOrEmpty()) {
                        contentLayoutText.setEmptyIconAndText(
                            getString(R.string.atj),
                            0, false
                        )
                        contentLayoutText.setIsEmpty(true)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        contentLayoutText.setIsEmpty(false)
                        processFirstPageData(it)
                        contentLayoutText.setLoadMoreComplete(false)
                        mCurrentListPageNum++
                    }

                    if (needPushShow) {
                        PushNotifyHelper.tryShowSceneNotifyDialog(3,this,  mBookID)
                    }
                },
                Consumer {
                    // On failure the error text is shown through the empty-state view.
                    contentLayoutText.setEmptyIconAndText(
                        getString(R.string.b1l),
                        0, false
                    )
                    contentLayoutText.setIsEmpty(true)
                    mAdapter.notifyDataSetChanged()

                }
            )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fake_top,
            R.id.ivClose -> finish()
            R.id.tvSend -> {
                // A fast repeat click is only tracked and does nothing else.
                if (TouchZoneUtils.isFastClick()) {
                    AppClickTracker.trackView(v)
                    return
                }
                // A logged-out user is sent to login instead of the publish screen.
                if (isLogin()) {
                    PublishCommentActivity.startPublishChapterComment(this, mBookID, mChapterID, 0L,
                        "", mBookName, mChapterName, mAuthorName, true, false)
                } else {
                    login()
                }
            }
        }
        AppClickTracker.trackView(v)
    }


    // Every close path goes through here, so each one plays the same exit animation.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.an, R.anim.by)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, pairing the registration in onCreate.
        BusHolder.getBus().unregister(this)
        super.onDestroy()
    }

    override fun registerHeadsetPlugReceiver(): Boolean {
        return true
    }

    companion object {
        /**
         * Opens this screen for a result with request code 1041 and plays the entry animation on
         * the calling activity.
         */
        @JvmStatic
        fun start(
            activity: Activity,
            bookId: Long,
            chapterId: Long
        ) {
            val intent = Intent(activity, NewChapterCommentActivity::class.java)
            intent.putExtra("bookId", bookId)
            intent.putExtra("chapterId", chapterId)
            activity.startActivityForResult(intent, 1041)
            activity.overridePendingTransition(R.anim.z, R.anim.a0)
        }

    }

}
