/*
 * Shows a reader's hot comments for a chapter's paragraphs in a paged list, and lets the user
 * leave the screen by over-pulling it. start() passes the book, chapter and paragraph ids through
 * the intent, and onCreate reads them, wires the refresh layout and the pull helper, then calls
 * loadData. loadData fetches page 1 and resets paging, while loadMoreData appends later pages to
 * the same mData list. Both loads share mCurrentPageNum, which advances only after a non-empty
 * page. Like taps update the row's views at once and send the interaction, changing the stored
 * item only on success.
 */
package com.jaltelio.QDReader.ui.activity.chapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import app.log2.Logger2
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshController.OnOffsetChangeListener
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshController
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshHelper
import com.jaltelio.QDReader.repository.entity.chaptercomment.ReaderHotComment
import com.jaltelio.QDReader.repository.entity.chaptercomment.ReaderHotCommentWrapper
import com.jaltelio.QDReader.ui.activity.BaseImmerseReaderActivity
import com.jaltelio.QDReader.ui.activity.chapter.list.NewParagraphCommentListActivity
import com.jaltelio.QDReader.ui.adapter.reader.ReaderHotCommentAdapter
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.synthetic.main.activity_reader_hot_comment.*

class ReaderHotCommentActivity : BaseImmerseReaderActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, bookId: Long, chapterId: Long, paragraphIds: String, isPullEnter: Boolean) {
            AppMethodBeat.i(34841)
            val intent = Intent(context, ReaderHotCommentActivity::class.java)
            intent.putExtra("bookId", bookId)
            intent.putExtra("chapterId", chapterId)
            intent.putExtra("paragraphIds", paragraphIds)
            intent.putExtra("isPullEnter", isPullEnter)
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(R.anim.bw, R.anim.an)
            AppMethodBeat.o(34841)
        }
    }

    // Ids stay -1 when the extra is missing, matching the defaults read in onCreate.
    private var mBookId = -1L
    private var mChapterId = -1L
    // While this is null, both loadData and loadMoreData return without making a request.
    private var mParagraphIds: String? = null
    // Next page to request: loadData resets it to 1 and each non-empty response increments it, so
    // after the first page loads it is 2 and loadMoreData asks for page 2.
    private var mCurrentPageNum = 1
    // The single list given to the adapter in loadData and filled by both loads; it is cleared,
    // not replaced, on reload.
    private var mData: MutableList<ReaderHotComment> = arrayListOf()
    private var mCurrentOffset = 0f
    // Pull thresholds: past mTipOffset the back tip text appears, and past mMaxOffset the activity
    // finishes.
    private var mTipOffset = intToPixels(25)
    private var mMaxOffset = intToPixels(50)

    // Built lazily because it takes this activity as context; the first lambda handles row taps,
    // the second handles like taps with the row view and position.
    private val mAdapter: ReaderHotCommentAdapter by lazy {
        ReaderHotCommentAdapter(this, { item ->
            onItemClick(item)
        }) {item, view, pos ->
            onLikeClick(item, view, pos)
        }
    }

    /**
     * 随页面数据一起上报
     */
    private var mIsPullEnter = 0

    // Reloads from page 1; on success it hides loading, clears mData and hands it to the adapter
    // with the total count before filling it.
    private fun loadData() {
        AppMethodBeat.i(35025)
        mParagraphIds?.let { paragraphIds ->
            mCurrentPageNum = 1

            RetrofitManager.getServiceK()
                    .getHotComments(mBookId, mChapterId, paragraphIds, mCurrentPageNum)
                    .compose(bindToLifecycle())
                    .netToMain()
                    .subscribe(object : QDBaseObserver<ReaderHotCommentWrapper>() {
                        override fun onHandleSuccess(wrapper: ReaderHotCommentWrapper) {
                            AppMethodBeat.i(34992)
                            mRefreshLayout.showLoadingLayout(false)
                            mRefreshLayout.setRefreshing(false)
                            // Clearing before setData keeps an earlier result from mixing with the
                            // new one when loadData runs again from the refresh listener.
                            mData.clear()
                            mAdapter.setData(wrapper.totalCount, mData)
                            mRefreshLayout.setEmptyData(false)
                            // A null or empty list shows the empty state and leaves the page
                            // number at 1; otherwise the items are added and load-more is
                            // reopened.
                            if (wrapper.commentList.isNullOrEmpty()) {
                                mRefreshLayout.setIsEmpty(true)
                                mAdapter.notifyDataSetChanged()
                            } else {
                                mRefreshLayout.setIsEmpty(false)
                                wrapper.commentList?.let { mData.addAll(it) }
                                mRefreshLayout.setLoadMoreComplete(false)
                                mCurrentPageNum++
                            }
                            AppMethodBeat.o(34992)
                        }

                        override fun onHandleException(throwable: Throwable): Boolean {
                            AppMethodBeat.i(35003)
                            // A failed first load replaces the list with an error view inflated
                            // from its own layout, and the base observer still handles the error
                            // afterwards.
                            mRefreshLayout.showErrorLayoutWithView(throwable.message, true,
                                layoutInflater.inflate(R.layout.layout_loading_view_error_hot_comment, null))
                            val result = super.onHandleException(throwable)
                            AppMethodBeat.o(35003)
                            return result
                        }

                    })
        }
        AppMethodBeat.o(35025)
    }

    // Requests mCurrentPageNum without resetting it; an empty page marks load-more complete with
    // true, so paging stops at the first empty response.
    private fun loadMoreData() {
        AppMethodBeat.i(35039)
        mParagraphIds?.let { paragraphIds ->
            RetrofitManager.getServiceK()
                    .getHotComments(mBookId, mChapterId, paragraphIds, mCurrentPageNum)
                    .compose(bindToLifecycle())
                    .netToMain()
                    .subscribe(object : QDBaseObserver<ReaderHotCommentWrapper>() {
                        override fun onHandleSuccess(result: ReaderHotCommentWrapper) {
                            AppMethodBeat.i(34981)
                            if (result.commentList.isNullOrEmpty()) {
                                mRefreshLayout.setLoadMoreComplete(true)
                            } else {
                                result.commentList?.let { mData.addAll(it) }
                                mRefreshLayout.setLoadMoreComplete(false)
                                mCurrentPageNum++
                            }
                            AppMethodBeat.o(34981)
                        }

                        override fun onHandleException(throwable: Throwable): Boolean {
                            AppMethodBeat.i(34989)
                            // A failure reports the error through load-more and leaves the page
                            // number unchanged, so the next attempt asks for the same page.
                            mRefreshLayout.setLoadingError(throwable.message)
                            val result = super.onHandleException(throwable)
                            AppMethodBeat.o(34989)
                            return result
                        }

                    })
        }
        AppMethodBeat.o(35039)
    }

    // Opens the paragraph comment list for the tapped comment, passing its quoted content,
    // paragraph id and comment id along with this screen's book and chapter.
    private fun onItemClick(item: ReaderHotComment) {
        AppMethodBeat.i(35044)
        NewParagraphCommentListActivity.start(this, item.refferContent, mBookId, mChapterId, item.paragraphId, item.id)
        AppMethodBeat.o(35044)
    }

    // Updates the row's count and icon before the request, and changes the item only after the
    // server accepts it.
    private fun onLikeClick(item: ReaderHotComment, itemView: View, position: Int) {
        AppMethodBeat.i(35061)
        // A user who is not logged in is sent to login, and nothing is changed or sent.
        if (!isLogin) {
            login()
            AppMethodBeat.o(35061)
            return
        }

        // Status 1 is treated as already liked, so the label shows one less and is blank when that
        // would be 0 or below: agreeAmount 1 leaves it empty, while 5 shows the formatted 4.
        if (item.interactionStatus == 1) {
            itemView.findViewById<TextView>(R.id.txtLikeCount).text =
                    if (item.agreeAmount - 1 > 0) NumberFormatter.formatChinese(item.agreeAmount - 1) else ""
            itemView.findViewById<TextView>(R.id.txtLikeCount).setTextColor(getThemeColor(R.color.a28))

            itemView.findViewById<ImageView>(R.id.ivLikeIcon).setImageDrawable(
                    DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zan, R.color.a28))
        } else {
            itemView.findViewById<TextView>(R.id.txtLikeCount).text =
                    NumberFormatter.formatChinese(item.agreeAmount + 1)
            itemView.findViewById<TextView>(R.id.txtLikeCount).setTextColor(getThemeColor(R.color.zm))

            itemView.findViewById<ImageView>(R.id.ivLikeIcon).setImageDrawable(
                    DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zanhou, R.color.zm))

        }

        // Sends 2 for an item whose status is 1 and 1 otherwise, the same choice made for the
        // views above.
        RetrofitManager.getServiceK()
                .interactComment(item.id, mBookId, mChapterId, if (item.interactionStatus == 1) 2 else 1)
                .netToMain()
                .compose(bindToLifecycle())
                .subscribe(object : QDBaseObserver<Any>() {
                    override fun onHandleSuccess(s: Any?) {
                        AppMethodBeat.i(34768)
                        // Mirrors the optimistic view change on the item itself, so a later tap
                        // takes the other branch.
                        if (item.interactionStatus == 1) {
                            item.agreeAmount--
                            item.interactionStatus = 2
                        } else {
                            item.agreeAmount++
                            item.interactionStatus = 1
                        }
                        AppMethodBeat.o(34768)
                    }

                    override fun onHandleException(throwable: Throwable?): Boolean {
                        AppMethodBeat.i(34776)
                        // On failure the item was never changed, so redrawing the row restores the
                        // count and icon it had before the tap.
                        mAdapter.notifyContentItemChanged(position)
                        val result = super.onHandleException(throwable)
                        AppMethodBeat.o(34776)
                        return result
                    }
                })
        AppMethodBeat.o(35061)
    }

    override fun getSystemBarColor(): Int {
        AppMethodBeat.i(35068)
        val resColor = getResColor(R.color.la)
        AppMethodBeat.o(35068)
        return resColor
    }

    override fun isActivityAlwaysTranslucent(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35011)
        // Called before super.onCreate, and the orientation is then set explicitly right after it.
        setIsAutoSetRequestedOrientation(false)
        super.onCreate(savedInstanceState)
        // A reader setting of 2 selects landscape and any other value selects portrait;
        // getSafeInsetRect repeats this check.
        val isPortrait = QDReaderUserSetting.getInstance().screenOrientation != 2
        requestedOrientation = if (isPortrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_reader_hot_comment)
        setSwipeBackEnable(false)

        mBookId = intent.getLongExtra("bookId", -1)
        mChapterId = intent.getLongExtra("chapterId", -1)
        mParagraphIds = intent.getStringExtra("paragraphIds")
        mIsPullEnter = if (intent.getBooleanExtra("isPullEnter", false)) 1 else 0

        if (mParagraphIds.isNullOrEmpty()) {
            finish()
        }

        // Starts in the loading state with pull-to-refresh off and the empty state cleared until
        // the first response arrives.
        mRefreshLayout.also {
            it.showLoading()
            it.setRefreshEnable(false)
            it.setIsEmpty(false)
            it.setOnLoadMoreListener { loadMoreData() }
            it.setAdapter(mAdapter)
            it.setEmptyBgColor(getResColor(R.color.a39))
            it.setEmptyTextColor(getResColor(R.color.kq))

            // Item animations are turned off, so adapter changes redraw rows without animating
            // them.
            it.qdRecycleView.itemAnimator = null
        }

        mRefreshLayout.setOnRefreshListener {
            loadData()
        }

        mLayoutBack.setOnClickListener { finish() }
        mTvUpBackTip.setOnClickListener { finish() }

        // The pull helper on the recycler view drives the exit gesture; state changes only go to
        // the logger, while offset changes set the tips and may finish.
        PullRefreshHelper.attach(mRefreshLayout.qdRecycleView, 0).also {
            it.setOnStateChangeListener(ScrollStateLogger)
            it.setOnOffsetChangeListener(object : OnOffsetChangeListener {
                override fun onOffsetChange(controller: PullRefreshController, state: Int, offset: Float) {
                    AppMethodBeat.i(34935)
                    mCurrentOffset = offset
                    // State 3 clears both tips. State 2 compares the absolute offset and sets the
                    // upper tip, and state 1 compares the raw offset and sets the lower tip. An
                    // offset between mTipOffset and mMaxOffset only sets text, and reaching
                    // mMaxOffset finishes.
                    when (state) {
                        3 -> {
                            mTvDownBackTip.text = ""
                            mTvUpBackTip.text = ""
                        }
                        2 -> {
                            if (Math.abs(offset) >= mTipOffset) {
                                mTvUpBackTip.text = getString(R.string.b3j)
                                if (Math.abs(offset) >= mMaxOffset) {
                                    finish()
                                }
                            }
                        }
                        1 -> {
                            if (offset >= mTipOffset) {
                                mTvDownBackTip.text = getString(R.string.b3l)
                                if (offset >= mMaxOffset) {
                                    finish()
                                }
                            }
                        }
                    }
                    Logger2.debug("state=$state         offset=$offset")
                    AppMethodBeat.o(34935)
                }
            })
        }
        loadData()

        // Both values are sent as strings, so the pull flag goes out as "1" or "0".
        val map = HashMap<String, Any>()
        map["mBookId"] = mBookId.toString()
        map["mIsPullEnter"] = mIsPullEnter.toString()
        configActivityData(this, map)

        AppMethodBeat.o(35011)
    }

    // The exit transition is applied after super.finish, so every exit path, including the back
    // taps and the pull gesture, uses it.
    override fun finish() {
        AppMethodBeat.i(35081)
        super.finish()
        overridePendingTransition(R.anim.an, R.anim.bi)
        AppMethodBeat.o(35081)
    }

    // In landscape only the left inset is applied, as left padding; portrait and a null rect leave
    // the padding unchanged.
    override fun getSafeInsetRect(rect: Rect?, insets: WindowInsetsCompat?) {
        AppMethodBeat.i(35078)
        rect?.also {
            val isPortrait = QDReaderUserSetting.getInstance().screenOrientation != 2
            if (!isPortrait) {
                mRefreshLayout.setPadding(it.left, 0, 0, 0)
            }
        }
        AppMethodBeat.o(35078)
    }
}
