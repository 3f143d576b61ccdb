/*
 * Shows one book's marks as a paged, pull-to-refresh list and lets the user open a mark's chapter,
 * delete a mark or share it. onCreate reads the book id and name from the launching intent, starts
 * the first fetch and attaches the lazily built adapter, which wraps the shared mItems list.
 * getMarkList picks the page and requests it, and onSuccess merges the result into mItems and
 * redraws the adapter. A successful delete in the adapter calls getMarkList(true), so the list
 * reloads from page one. mItems must be assigned before mAdapter is first read, because the lazy
 * initializer hands that list to the adapter.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.textview.QDUICollapsedTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.chaptercomment.MarkShareItem
import com.jaltelio.QDReader.repository.entity.mark.MarkDetailEntity
import com.jaltelio.QDReader.repository.entity.mark.MarkDetailTopic
import com.jaltelio.QDReader.ui.activity.share.MarkShareActivity
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat

import io.reactivex.functions.Consumer

import org.json.JSONObject

/**
 * 我的标记
 */
class MyMarkListActivity : BaseActivity() {
    companion object {

        /**
         * The extra keys "bookId" and "bookName" must match the keys onCreate reads; if an extra
         * is missing there, the id falls back to 0 and the name to an empty string.
         */
        @JvmStatic
        fun start(context: Context, bookId: Long, bookName: String) {
            AppMethodBeat.i(35376)
            val intent = Intent(context, MyMarkListActivity::class.java)
            intent.putExtra("bookId", bookId)
            intent.putExtra("bookName", bookName)
            context.startActivity(intent)
            AppMethodBeat.o(35376)
        }
    }


    private var mBookId: Long = 0
    /**
     * This is the single list behind the adapter. onSuccess changes it in place and then calls
     * notifyDataSetChanged, so it is never replaced with another list.
     */
    private lateinit var mItems: MutableList<MarkDetailTopic>
    private var mBookName = ""
    /**
     * This is the 1-based number of the page most recently requested. A refresh resets it to 1 and
     * each load-more raises it by one.
     */
    private var mPageNum: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34183)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_mark_list)

        intent?.let {
            mBookId = it.getLongExtra("bookId", 0)
            mBookName = it.getStringExtra("bookName") ?: ""
        }
        findViewById<QDUITopBar>(R.id.topBar).apply {
            setTitle(mBookName)
            addBackButton().setOnClickListener {
                AppMethodBeat.i(36230)
                finish()
                AppClickTracker.trackView(it)
                AppMethodBeat.o(36230)
            }
        }

        // This must run before the first read of mAdapter below, or the lazy initializer would hit
        // an uninitialized lateinit and throw.
        mItems = mutableListOf()
        getMarkList(true)

        findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).apply {
            setIsEmpty(false)
            showLoading()
            // This line is the first read of mAdapter, so the adapter is built here around the
            // list created above.
            setAdapter(mAdapter)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    AppMethodBeat.i(34559)
                    getMarkList(true)
                    AppMethodBeat.o(34559)
                }
            })
            setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
                override fun loadMore() {
                    AppMethodBeat.i(31985)
                    getMarkList(false)
                    AppMethodBeat.o(31985)
                }
            })
        }

        // The adapter was already built around mItems, so this sets the same list again.
        mAdapter.values = mItems

        configActivityData(this, hashMapOf())
        AppMethodBeat.o(34183)
    }

    /**
     * The adapter is built on first use, and that use must come after mItems has been assigned.
     */
    private val mAdapter: MarkDetailAdapter by lazy {
        AppMethodBeat.i(35138)
        AppMethodBeat.i(35146)
        val markDetailAdapter = MarkDetailAdapter(this, R.layout.item_mark_detail, mItems)
        AppMethodBeat.o(35146)
        AppMethodBeat.o(35138)
        return@lazy markDetailAdapter
    }

    @SuppressLint("CheckResult")
    private fun getMarkList(isRefresh: Boolean) {
        AppMethodBeat.i(34206)
        if (isRefresh) {
            mPageNum = 1
        } else {
            mPageNum++
        }

        RetrofitManager.getServiceG().getMarkListByBook(mBookId, mPageNum)
                .compose(bindToLifecycle())
                .compose(RxTransformers.extractServerData())
                .netToMain()
                .subscribe(Consumer {
                    AppMethodBeat.i(34343)
                    onSuccess(it, isRefresh)
                    AppMethodBeat.o(34343)
                }, Consumer { e ->
                    AppMethodBeat.i(35258)
                    // A failed load-more undoes its increment, so the next attempt asks for the
                    // same page again; a failed refresh leaves the page at 1.
                    if (!isRefresh) {
                        mPageNum--
                    }
                    findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).setLoadingError(e.message)
                    AppMethodBeat.o(35258)
                })

        AppMethodBeat.o(34206)
    }

    private fun onSuccess(markDetialEntity: MarkDetailEntity, isRefresh: Boolean) {
        AppMethodBeat.i(34251)
        // Stops the pull-to-refresh spinner whether the page turned out empty or not.
        findViewById<QDSuperRefreshLayout>(R.id.refreshLayout)?.setRefreshing(false)

        // A refresh clears the list only after a successful response, so a failed refresh keeps
        // the old items on screen.
        if (isRefresh) {
            mItems.clear()
        }

        // An empty refresh shows the empty state. An empty load-more marks loading as finished
        // with true, which is the call that signals no further pages.
        if (markDetialEntity.markList.isNullOrEmpty()) {
            if (isRefresh) {
                findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).setIsEmpty(true)
            } else {
                findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).setLoadMoreComplete(true)
            }
        } else {
            // Example: a refresh returns chapters [5, 5, 7]. Item 0 is added as it came. Item 1
            // matches chapter 5, so its name is cleared. Item 2 differs, so it keeps its name. On
            // load-more, item 0 is compared with the last item already in the list, so a chapter
            // that continues across pages gets no second header.
            for (i in markDetialEntity.markList.indices) {
                if (i == 0 && isRefresh) {
                    mItems.add(markDetialEntity.markList.first())
                    continue
                }
                val chapterId = markDetialEntity.markList[i].chapterId

                // Only the first mark of each chapter shows the chapter header
                if (chapterId != mItems.last().chapterId) {
                    markDetialEntity.markList[i].isShowing = true
                    mItems.add(markDetialEntity.markList[i])
                } else {
                    // Clearing the name is what hides the chapter header; the adapter checks
                    // chapterName, not isShowing.
                    markDetialEntity.markList[i].chapterName = ""
                    markDetialEntity.markList[i].isShowing = false
                    mItems.add(markDetialEntity.markList[i])
                }
            }

            // A non-empty page leaves load-more open, so scrolling to the end requests the next
            // page.
            findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).setLoadMoreComplete(false)
        }

        mAdapter.notifyDataSetChanged()
        AppMethodBeat.o(34251)
    }

    inner class MarkDetailAdapter @JvmOverloads constructor(context: Context, itemLayoutId: Int, values: MutableList<MarkDetailTopic>) : BaseRecyclerAdapter<MarkDetailTopic>(context, itemLayoutId, values) {
        /**
         * Runs for every bound row. Each call re-tints the icons, sets the header and attaches new
         * click listeners that capture this row's mark c.
         */
        override fun convert(holder: BaseViewHolder, position: Int, c: MarkDetailTopic) {
            AppMethodBeat.i(32120)
            val tvChapter = holder.getView(R.id.tvChapter) as TextView
            val layoutEnterChapter = holder.getView(R.id.layoutEnterChapter) as LinearLayout
            val tvContent = holder.getView(R.id.tvContent) as QDUICollapsedTextView
            val tvTime = holder.getView(R.id.tvTime) as TextView
            val layoutDelete = holder.getView(R.id.layoutDelete) as LinearLayout
            val ivDelete = holder.getView(R.id.ivDelete) as ImageView
            val layoutShare = holder.getView(R.id.layoutShare) as LinearLayout
            val ivShare = holder.getView(R.id.ivShare) as ImageView
            val ivEnterChapter = holder.getView(R.id.ivEnterChapter) as ImageView

            ivDelete.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_shanchu, R.color.a28))
            ivShare.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_fenxiang, R.color.a28))
            ivEnterChapter.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_youjiantou_juyou, R.color.a28))
            // Only the first mark of a chapter run still has a name, so only that row shows the
            // chapter title and the enter-chapter arrow.
            if (c.chapterName.isNotEmpty()) {
                tvChapter.visibility = View.VISIBLE
                layoutEnterChapter.visibility = View.VISIBLE

                tvChapter.text = c.chapterName
            } else {
                layoutEnterChapter.visibility = View.GONE
                tvChapter.visibility = View.GONE
            }

            tvContent.text = c.refContent //划线内容
            tvTime.text = TimeUtil.formatTime(c.createTime) //时间

            layoutEnterChapter.setOnClickListener {
                AppMethodBeat.i(35313)
                // Passes the mark's chapter id with 0 and false; the mark's own position is not
                // passed.
                goToParagraph(this@MyMarkListActivity, mBookId, c.chapterId, 0, false)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(35313)
            }

            layoutDelete.setOnClickListener {
                AppMethodBeat.i(33316)
                val builder = QDUICommonTipDialog.Builder(this@MyMarkListActivity)
                // In this dialog, the left button only dismisses it and the right button sends the
                // delete request.
                builder
                    .setButtonType(1)
                    .setTitle(getString(R.string.bst))
                    .setLeftText(getString(R.string.btf))
                    .setRightText(getString(R.string.c5e))
                    .setLeftListener(DismissListener)
                    .setRightListener { di, _ ->
                        AppMethodBeat.i(34239)
                        // Deletes a single mark, with its id sent as a one-element string array.
                        RetrofitManager.getServiceG().deleteMarks(mBookId, arrayOf(c.markId.toString()))
                            .compose(bindToLifecycle())
                            .netToMain()
                            .subscribe(object : QDBaseObserver<JSONObject>() {
                                override fun onHandleSuccess(data: JSONObject?) {

                                }

                                override fun onHandleSuccess(data: JSONObject?, result: Int, message: String?) {
                                    AppMethodBeat.i(34413)
                                    super.onHandleSuccess(data, result, message)
                                    // Only result 0 closes the dialog, shows the toast and reloads
                                    // page one. Any other result leaves the dialog open and the
                                    // list unchanged.
                                    if (result == 0) {
                                        di.dismiss()
                                        QDToast.show(this@MyMarkListActivity, getString(R.string.aca), 0)
                                        getMarkList(true)
                                    }
                                    AppMethodBeat.o(34413)
                                }
                            })
                        AppMethodBeat.o(34239)
                    }
                    .build()
                    .show()
                AppClickTracker.trackView(it)
                AppMethodBeat.o(33316)
            }

            layoutShare.setOnClickListener {
                AppMethodBeat.i(35686)
                // Rows after the first in a chapter had their names cleared, so this looks up the
                // named row of the same chapter in mItems. If none is found, it uses the row's own
                // name, which may be empty.
                val chapterName = mItems.firstOrNull { it.chapterId == c.chapterId && it.chapterName.isNotEmpty() }?.chapterName ?: c.chapterName
                val item = MarkShareItem(mBookId, mBookName, c.chapterId, chapterName, c.createTime,
                        QDUserManager.getInstance().nickName, QDUserManager.getInstance().headImageUrl,
                        c.refContent, c.markId, c.authorName, c.cbid)
                MarkShareActivity.start(this@MyMarkListActivity, item)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(35686)
            }
            AppMethodBeat.o(32120)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes this activity and its new focus state to the trace helper after the normal
        // handling has run.
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * One shared listener that holds no state, so the same instance can serve every delete dialog;
     * it only dismisses the dialog it was clicked in.
     */
    private object DismissListener : QDUICommonTipDialog.LeftClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            AppMethodBeat.i(31942)
            di.dismiss()
            AppMethodBeat.o(31942)
        }

        init {
            AppMethodBeat.i(31947)
            AppMethodBeat.o(31947)
        }
    }
}
