/*
 * Shows one book's reading footprints (comments, marks, audio and other entries) as a paged,
 * pull-to-refresh list with an optional summary header, and lets the user open or delete each
 * entry. The constructor wraps FootprintsAdapter in a QDSuperRefreshLayout and then loads page
 * one. Refresh and load-more both go through loadFootprints, which fills the shared footprints
 * list, replaces memory and advances pageIndex. Deletion runs from the more button to a popup,
 * then a confirm dialog, then doDelete, which picks a server call by category; on success
 * removeLocalItem drops the row and clears local storage on an io thread.
 */
package com.jaltelio.QDReader.ui.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.api.BookApi2
import com.jaltelio.QDReader.component.bll.manager.BookMarkManager2
import com.jaltelio.QDReader.component.network.JsonHttpCallback
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.readerengine.manager.BookmarkManager
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.mark.Footprints
import com.jaltelio.QDReader.repository.entity.mark.FootprintsMemory
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.dialog.TipDialogHelper
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayerView
import com.jaltelio.QDReader.ui.widget.BaseWidgetLayout
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout

import app.skin.SkinManager2

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class QDReaderFootprintsView : BaseWidgetLayout {
    /**
     * mContext is set before initLayout because the popup, dialogs and root layout are all built
     * from it; the first load passes showToast false, so a failed initial request stays silent.
     */
    constructor(context: Context, qdBookId: Long) : super(context, qdBookId) {
        mContext = context
        initLayout()
        loadFootprints(true, false)
    }

    /**
     * Rows in display order; click listeners, isChapterStart, isChapterEnd, doDelete and
     * removeLocalItem all index into this list by position.
     */
    private val footprints: MutableList<Footprints> = mutableListOf()
    private lateinit var recyclerView: QDSuperRefreshLayout
    /**
     * Summary from the latest successful response; it stays null until then, and
     * getHeaderItemCount returns 0 while it is null.
     */
    private var memory: FootprintsMemory? = null
    /**
     * Next page to request: set back to 1 for first-page loads and advanced only after a page that
     * returns rows.
     */
    private var pageIndex = 1

    /**
     * Lazy, so the adapter is created on its first use in initLayout and is bound to the same
     * footprints list for the view's whole life.
     */
    private val adapter: FootprintsAdapter by lazy {
        FootprintsAdapter(context, R.layout.qd_bookdirectory_footprints_item_layout, footprints)
    }

    /**
     * Builds a one-item popup (the delete entry, in color R.color.aj) shown to the left of the
     * tapped button; the listener deletes the row for the position it captured, whatever index is
     * clicked.
     */
    private fun showMoreMenu(v: View, position: Int) {
        val items = mutableListOf<PopupItem>()
        items += PopupItem.createIconItem(
                null, mContext.resources.getString(R.string.c5e)
        ).also {
            it.setTitleColor(ContextCompat.getColor(this.mContext, R.color.aj))
            it.tag = "0"
        }

        QDUIPopupWindow.Builder(mContext).apply {
            setTheme(1)
            setItemList(items)
            setDividerEnabled(false)
            setDirection(1)
            setItemClickListener(DeleteItemClickListener(position))
        }.build().showLeft(v)
    }

    /**
     * Any item click closes the popup and opens a confirm dialog; returning true reports the click
     * as handled.
     */
    private inner class DeleteItemClickListener(private val position: Int) : QDUIPopupWindow.OnItemClickListener {
        override fun onItemClick(popupWindow: QDUIPopupWindow, item: PopupItem, index: Int): Boolean {
            TipDialogHelper.showSimpleTipDialog(mContext, R.string.c5t, ConfirmDeleteListener())
            popupWindow.dismiss()
            return true
        }

        /**
         * Only the dialog's right button runs doDelete, so cancelling leaves both server and list
         * untouched.
         */
        private inner class ConfirmDeleteListener : QDUICommonTipDialog.RightClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                doDelete(position)
            }
        }
    }

    /**
     * The row is removed from the list and the adapter refreshed before local storage is touched,
     * so the UI updates at once. The store cleanup then runs on an io thread, and the boolean
     * comes back on the main thread.
     */
    private fun removeLocalItem(position: Int) {
        val item = footprints.removeAt(position)
        adapter.notifyDataSetChanged()
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            when {
                // Category 5 entries are bookmarks held by BookmarkManager; category 3 entries are
                // sentences held by BookMarkManager2. Every other category has no local copy and
                // emits false.
                item.category == 5 -> {
                    BookmarkManager.getInstance(mQDBookId, QDUserManager.getInstance().userId).deleteMarkById(item.id)
                    emitter.onNext(true)
                }
                item.category == 3 -> {
                    BookMarkManager2.getInstance(mQDBookId, QDUserManager.getInstance().userId).removeSentence(item.id)
                    emitter.onNext(true)
                }
                else -> emitter.onNext(false)
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            // Only a local deletion sets result code 1018, and it casts context to Activity, so
            // this view must be hosted directly by an Activity.
            if (it) {
                (context as Activity).setResult(1018)
            }
        })
    }

    /**
     * Server deletion is chosen by category: 5 goes through deleteMarks, every other category
     * through BookApi2.loadBookDetail with the chapter id and entry id. Only a success response
     * leads to removeLocalItem.
     */
    private fun doDelete(position: Int) {
        val item = footprints[position]
        if (item.category == 5) {
            // execute() runs the request synchronously inside the emitter; a null body becomes an
            // "Empty response" error, which the error consumer shows as a toast.
            val observable = Observable.create(ObservableOnSubscribe<ServerResponse<Any>> { emitter ->
                RetrofitManager.getServiceZ().deleteMarks(
                        mQDBookId,
                        item.chapterId,
                        item.id.toString()
                )
                        .execute()
                        .body()
                        ?.run {
                            emitter.onNext(this)
                        } ?: emitter.onError(Exception("Empty response"))
            })

            observable.netToMain()
                    .subscribe(Consumer {
                        // Code 0 means the server removed the mark; any other code shows the
                        // server's message and keeps the row.
                        if (it.code == 0) {
                            // 删除成功，刷新
                            removeLocalItem(position)
                        } else {
                            QDToast.show(context, it.message, false)
                        }
                    }, Consumer {
                        QDToast.show(context, it.message, false)
                    })
        } else {
            // Failure callbacks and a non-zero Result only show a toast, so the row stays in the
            // list.
            BookApi2.loadBookDetail(context, mQDBookId,
                    item.chapterId,
                    item.id,
                    object : JsonHttpCallback() {
                        override fun onFailed(resp: QDHttpResp?, message: String?) {
                            QDToast.show(context, message, false)
                        }

                        override fun onJsonSuccess(resultJson: JSONObject?, errorMsg: String?, respLoadType: Int) {
                            resultJson?.run {
                                // A missing Result reads as -1, which counts as failure.
                                if (this.optInt("Result", -1) == 0) {
                                    // success
                                    removeLocalItem(position)
                                } else {
                                    // failed
                                    QDToast.show(context, this.optString("Message"), false)
                                }
                            } ?: run {
                                // A null JSON body falls back to the callback's errorMsg for the
                                // toast.
                                QDToast.show(context, errorMsg, false)
                            }
                        }
                    }
            )
        }
    }

    /**
     * Jumps to the entry's paragraph only when the host is a BaseActivity; paragraphId is widened
     * to Long for the call.
     */
    private fun openParagraph(position: Int) {
        val item = footprints[position]
        if (context is BaseActivity) {
            (context as BaseActivity).goToParagraph(context, mQDBookId, item.chapterId, item.paragraphId.toLong(), true)
        }
    }

    private inner class FootprintsAdapter(context: Context, layoutId: Int, datas: MutableList<Footprints>?)
        : BaseRecyclerAdapter<Footprints>(context, layoutId, datas) {

        /**
         * One header row appears when memory is present and any of its stats is non-zero. ReadTime
         * counts only in whole multiples of 60: ReadTime 59 gives 0 and falls through to the
         * counts, while 120 gives 2 and shows the header.
         */
        override fun getHeaderItemCount(): Int {
            return if (memory == null) {
                0
            } else {
                return when {
                    memory?.ReadTime?.div(60) != 0L -> 1
                    memory?.MarkCount != 0 -> 1
                    memory?.ChapterReviewCount != 0 -> 1
                    memory?.CVCount != 0 -> 1
                    memory?.LikeCount != 0 -> 1
                    else -> 0
                }
            }
        }

        override fun onBindHeaderItemViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            // The cast holds because onCreateHeaderItemViewHolder always wraps a
            // QDReaderReportHeaderView; the column exposure is reported on every header bind, not
            // once.
            val headerView = viewHolder?.itemView as QDReaderReportHeaderView
            headerView.updateFootprints(memory)
            AutoTracker.trackColumn(AutoTrackerItem.Builder()
                    .setPn("QDDirectoryActivity")
                    .setCol("directory_footprints_report")
                    .setPdt("1")
                    .setPdid("${mQDBookId}")
                    .buildCol())
        }

        override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, headerViewType: Int): RecyclerView.ViewHolder {
            return SimpleViewHolder(QDReaderReportHeaderView(context))
        }

        /**
         * Data comes from the outer footprints list by position, not from the item argument; the
         * local val shadows that list inside this block.
         */
        override fun convert(holder: BaseViewHolder?, position: Int, item: Footprints?) {
            holder?.run {
                val footprints = footprints[position]
                // 显示章节名称
                if (isChapterStart(position)) {
                    // The chapter name shows only on the first row of each run of same-chapter
                    // rows.
                    setVisable(R.id.tvChapterName, View.VISIBLE)
                    setText(R.id.tvChapterName, footprints.chapterName)
                } else {
                    setVisable(R.id.tvChapterName, View.GONE)
                }

                // icon
                val icon = when (footprints.category) {
                    // Categories 1, 2, 3 and any unknown value share the comment icon; 5 uses the
                    // mark icon and 4 the audio icon.
                    1 -> R.drawable.vector_footprints_comment
                    2 -> R.drawable.vector_footprints_comment
                    3 -> R.drawable.vector_footprints_comment
                    5 -> R.drawable.vector_footprints_mark
                    4 -> R.drawable.vector_footprints_audio
                    else -> R.drawable.vector_footprints_comment
                }
                setImageResource(R.id.ivCategory, icon)

                // item
                if (footprints.category == 4) {
                    // Audio entries (category 4) swap the text view for a voice player bound to
                    // the entry id, URL, duration and role id.
                    setVisable(R.id.tvContent, View.GONE)
                    setVisable(R.id.voicePlayerView, View.VISIBLE)
                    getView<VoicePlayerView>(R.id.voicePlayerView)?.apply {
                        bindAudio(footprints.id, "", "", footprints.audioUrl, footprints.audioTime)
                    }?.also {
                        it.setRoleId(footprints.audioRoleId)
                    }
                } else {
                    setVisable(R.id.tvContent, View.VISIBLE)
                    setVisable(R.id.voicePlayerView, View.GONE)
                    getView<MessageTextView>(R.id.tvContent).run {
                        // For marks the main text is refferContent itself, the quoted passage;
                        // every other category shows its own content here.
                        if (footprints.category == 5) {
                            text = footprints.refferContent
                        } else {
                            text = footprints.content
                        }
                    }
                }

                // 原段落
                if (footprints.category != 5 &&
                        !StringUtils2.isBlank(footprints.refferContent)
                ) {
                    setVisable(R.id.refferContentLayout, View.VISIBLE)
                    setText(R.id.tvRefferContent, footprints.refferContent)
                } else {
                    setVisable(R.id.refferContentLayout, View.GONE)
                }

                // time
                setText(R.id.tvCreateTime, TimeUtil.formatTime(footprints.createTime))
                // Listeners are built on each bind and capture the current position, which the
                // popup, delete and open paths then use.
                setOnClickListener(R.id.ivMore, ItemMoreClickListener(position))
                setOnClickListener(R.id.layoutContent, ItemContentClickListener(position))

                // 判断显示divide line ----
                if (isChapterEnd(position)) {
                    // INVISIBLE keeps the divider's space inside a chapter, so rows line up; only
                    // the last row of a chapter draws the line.
                    setVisable(R.id.divideLine, View.VISIBLE)
                } else {
                    setVisable(R.id.divideLine, View.INVISIBLE)
                }

                // 状态
                getView<QDUITagView>(R.id.tvTag)?.run {
                    // The audit tag is shown only when auditInfo exists, isAudited is false, the
                    // tag has a round drawable and status is 1 or 2; otherwise it is hidden.
                    val ai = footprints.auditInfo
                    if (ai != null) {
                        if (!ai.isAudited) {
                            val qdUIRoundButtonDrawable = this.getRoundButtonDrawable()
                            val textView = this.getTextView()
                            if (qdUIRoundButtonDrawable != null) {
                                this.visibility = View.VISIBLE

                                when (ai.status) {
                                    // Status 1 and status 2 each get their own border color, text
                                    // color and label.
                                    1 -> {
                                        qdUIRoundButtonDrawable?.setBorder(1, ColorStateList.valueOf(SkinManager2.getColor(R.color.zm)))
                                        textView.setTextColor(getColor(R.color.a0j))
                                        textView.text = getString(R.string.cpx)
                                    }
                                    2 -> {
                                        qdUIRoundButtonDrawable?.setBorder(1, ColorStateList.valueOf(SkinManager2.getColor(R.color.a28)))
                                        textView.setTextColor(getColor(R.color.tf))
                                        textView.text = getString(R.string.a2v)
                                    }
                                    else -> {
                                        this.visibility = View.GONE
                                    }
                                }
                            }
                        } else {
                            visibility = View.GONE
                        }
                    } else {
                        visibility = View.GONE
                    }
                }
            }
        }

        private inner class ItemMoreClickListener(private val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {
                showMoreMenu(v!!, position)
                AppClickTracker.trackView(v)
            }
        }

        private inner class ItemContentClickListener(private val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {
                openParagraph(position)
                AppClickTracker.trackView(v)
            }
        }
    }

    /**
     * The refresh layout is both the root view and the list, so mRootView and recyclerView point
     * to the same object.
     */
    private fun initLayout() {
        mRootView = QDSuperRefreshLayout(mContext)
        recyclerView = mRootView as QDSuperRefreshLayout
        recyclerView.setAdapter(adapter)
        recyclerView.setEmptyLayoutPaddingTop(188.intToPixels())
        // Sets the empty-state text and icon, with 188 converted by intToPixels as top padding.
        recyclerView.setEmptyIconAndText(
                getStringById(R.string.amj),
                R.drawable.v7_ic_empty_book_or_booklist,
                false
        )
        // Load-more asks for the next page without resetting pageIndex and shows a toast on
        // failure.
        recyclerView.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                loadFootprints(false, true)
            }
        })

        // Pull-to-refresh resets to page one and shows a toast on failure.
        recyclerView.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            loadFootprints(true, true)
        })
        recyclerView.qdRecycleView?.addOnScrollListener(ScrollListener())

        // -1 is MATCH_PARENT, so the list fills this layout in both directions.
        addView(mRootView, LinearLayout.LayoutParams(-1, -1))
    }

    private class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }
    }

    /**
     * True at position 0 or when the chapterId differs from the previous row; for chapter ids [7,
     * 7, 9] it is true at 0 and 2.
     */
    private fun isChapterStart(position: Int): Boolean {
        return !(position != 0 && (footprints[position].chapterId == footprints[position - 1].chapterId))
    }

    /**
     * True on the last row or when the next row's chapterId differs; for [7, 7, 9] it is true at 1
     * and 2.
     */
    private fun isChapterEnd(position: Int): Boolean {
        return if (position < footprints.size - 1) {
            if (footprints[position].chapterId != footprints[position + 1].chapterId) {
                true
            } else {
                false
            }
        } else {
            true
        }
    }

    /**
     * On success, memory is replaced and given this book's id. A page with rows clears the list
     * only when pageIndex is 1, appends, advances pageIndex and reopens load-more. An empty page
     * marks load-more complete, and null data changes nothing. Example: a first load of 20 rows
     * leaves pageIndex 2, load-more appends page 2 and moves it to 3, and a refresh starts again
     * from 1.
     */
    fun loadFootprints(isFirstPage: Boolean, showToast: Boolean) {
        if (isFirstPage) pageIndex = 1

        RetrofitManager.getServiceZ().getFootprints(mQDBookId, pageIndex)
                .netToMain()
                .subscribe(
                        Consumer {
                            val data = it.data
                            if (data != null) {
                                memory = data.Memory
                                // The response's summary has no book id of its own here, so it
                                // gets this view's id before the header binds it.
                                memory?.BookId = mQDBookId
                                if (!data.List.isNullOrEmpty()) {
                                    if (pageIndex == 1) {
                                        // Clearing only after a non-empty first page means a
                                        // refresh keeps the old rows until new ones arrive.
                                        footprints.clear()
                                    }
                                    footprints.addAll(data.List)
                                    pageIndex++
                                    adapter.notifyDataSetChanged()
                                    recyclerView.setLoadMoreComplete(false)
                                } else {
                                    // true tells the layout no more pages remain, which stops
                                    // further load-more calls.
                                    recyclerView.setLoadMoreComplete(true)
                                }
                            }
                        },
                        Consumer { error ->
                            if (showToast) {
                                QDToast.show(context, error.message, false)
                            }
                        }
                )
    }

}
