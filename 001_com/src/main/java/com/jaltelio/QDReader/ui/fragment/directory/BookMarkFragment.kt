/*
 * Shows a book's bookmarks in a list: local bookmarks are read on an IO thread for one page range
 * and passed to the adapter, and on request a server list of cloud bookmarks is fetched, tagged
 * and handed to the adapter as well. A tap on an item's more button stores its position and opens
 * a popup to the left of that button. The popup's action removes the item from the adapter at once
 * and then queues DeleteMarkTask on the IO pool to delete it from storage. Both Rx streams are
 * bound to the host activity's DESTROY event, and the adapter and popup are built lazily on first
 * use.
 */
package com.jaltelio.QDReader.ui.fragment.directory

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.api.BookmarkApi
import com.jaltelio.QDReader.component.bll.manager.BookMarkManager
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.rx.subscribeOnIO
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.ActivityHandler
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem
import com.jaltelio.QDReader.ui.adapter.BookMarkAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import kotlinx.android.synthetic.main.book_mark_fragment_layout.*

class BookMarkFragment : BasePagerFragment(), Handler.Callback, QDSuperRefreshLayout.OnLoadMoreListener {
    // Adapter index set by showMorePopupWindow and read by doDeleteMark, so it must be set before
    // the popup's action can run.
    private var selectPosition = 0

    // Page size passed with pageIndex to getBookMarksInRange in loadData.
    private var pageSize = 20

    private var pageIndex = 1

    // Read from the fragment arguments under "QDBookId", falling back to 0 when there are no
    // arguments; DeleteMarkTask also reads it from an IO thread.
    internal val qdBookId: Long by lazy { arguments?.getLong("QDBookId") ?: 0L }

    private val handler: ActivityHandler by lazy {
        ActivityHandler(Looper.getMainLooper(), this)
    }

    /**
     * 书签适配器
     */
    private val markAdapter: BookMarkAdapter by lazy {
        // The two listener properties are copied into the adapter when it is created, so
        // markItemClickListener must be assigned before initView first touches markAdapter.
        BookMarkAdapter(context).apply {
            markItemClickListener = this@BookMarkFragment.markItemClickListener
            markItemDeleteClickListener = this@BookMarkFragment.markItemDeleteClickListener
        }
    }

    // The list must exist before loadData calls showLoading, so the view is set up first; the
    // first load also asks for cloud marks and passes clear=false to setData.
    override fun onViewInject(paramView: View?) {
        initView()
        loadData(true, false)
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            configActivityData(this, HashMap())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
    }

    override fun handleMessage(msg: Message): Boolean {
        return true
    }

    override fun getLayoutId(): Int = R.layout.book_mark_fragment_layout

    // Pull-to-refresh is turned off, load-more is routed to this fragment, and the empty-state
    // text and image come from resources.
    private fun initView() {
        listMark.apply {
            setAdapter(markAdapter)
            setRefreshEnable(false)
            setOnLoadMoreListener(this@BookMarkFragment)
            setEmptyViewContent(
                    getStringById(R.string.d9d), R.drawable.v7_ic_empty_book_or_booklist, false,
                    getStringById(R.string.d9e), "", ""
            )
        }
    }

    // Runs only for a logged-in user; loaded and cleared results are ignored, and on failure code
    // 0 shows a resource message while any other code shows the server's message.
    private fun asyncBookmark() {
        if (activity.isLogin()) {
            BookMarkManager.getInstance(qdBookId, QDUserManager.getInstance().userId)
                    .loadRemoteBookMarks(object : BookmarkApi.BookmarkListener {
                        override fun onBookmarksLoaded(bookMarkItems: ArrayList<QDBookMarkItem?>) {}

                        override fun onBookmarksCleared() {}

                        override fun onBookmarkFailed(code: Int, msg: String) {
                            if (code == 0) {
                                QDToast.show(context, getString(R.string.chx), true)
                            } else {
                                QDToast.show(context, msg, Toast.LENGTH_SHORT)
                            }
                        }
                    })
        }
    }

    override fun loadMore() {
    }

    @SuppressLint("CheckResult")
    private fun loadData(getCloud: Boolean, clear: Boolean) {
        listMark.showLoading()
        // Local items get MarkType 1 and only the first gets IsTitle; the list is built on the IO
        // thread and passed to the adapter on the main thread.
        Observable.create<ArrayList<QDBookMarkItem>> { emitter ->
            val items = BookMarkManager.getInstance(qdBookId,
                    QDUserManager.getInstance().userId).getBookMarksInRange(pageIndex, pageSize)

            items.forEachIndexed { index, qdBookMarkItem ->
                qdBookMarkItem.MarkType = 1
                qdBookMarkItem.IsTitle = index == 0
            }

            emitter.onNext(items)
        }
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOnIO()
                .observeOnMain()
                .subscribe { list ->
                    markAdapter.setData(list, clear)
                }

        if (getCloud) {
            // extractServerData unwraps the response to a JSON array, and the results are handled
            // on the main thread.
            RetrofitManager.getServiceG().getTopList(qdBookId)
                    .compose(RxTransformers.extractServerData())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOnMain()
                    .subscribe { jsonArray ->
                        listMark.setRefreshing(false)

                        val bookMarkItems = ArrayList<QDBookMarkItem>()
                        // For three entries, i=0 gets IsTitle and i=2 gets IsCloudLast; a single
                        // entry gets both flags.
                        for (i in 0 until jsonArray.length()) {
                            val bookMarkItemObject = jsonArray.optJSONObject(i)
                            val bookMarkItem = QDBookMarkItem(bookMarkItemObject)
                            bookMarkItem.MarkType = 2
                            bookMarkItem.IsTitle = i == 0
                            bookMarkItem.IsCloudLast = i == jsonArray.length() - 1
                            bookMarkItems.add(bookMarkItem)
                        }

                        markAdapter.apply {
                            // A MarkType 3 row is added, and load-more turned off, only when the
                            // server returned marks and the adapter's list is still empty at that
                            // moment.
                            if (bookMarkItems.size > 0 && this.bookMarkItems.size == 0) {
                                this.bookMarkItems.add(QDBookMarkItem().apply {
                                    MarkType = 3
                                })

                                listMark.setLoadMoreEnable(false)
                            }

                            // Receives the tagged cloud list after any MarkType 3 row has been
                            // added.
                            setCloudData(bookMarkItems)

                        }
                    }
        }
    }

    /**
     * 删除
     */
    private fun doDeleteMark() {
        markAdapter.apply {
            // The bounds check stops a stale position from reading past the list, for example
            // after it has shrunk.
            if (selectPosition >= 0 && selectPosition < bookMarkItems.size) {
                val markItem = bookMarkItems[selectPosition]

                /** 移除数据 **/
                bookMarkItems.remove(markItem)
                // The item leaves the list before the storage delete even starts, so the list
                // updates at once; the task's outcome is not reported back here.
                notifyDataSetChanged()

                /** 删除操作 **/
                ThreadPools.getIoPool().submit(DeleteMarkTask(markItem, this@BookMarkFragment))
            }
        }
    }

    // No-op by default; it takes the chapter index and start number of a tapped mark.
    var markItemClickListener: (echapterIndex: Long,
                                   startNum: Long) -> Unit = { _, _ -> }

    /**
     * 删除按钮
     */
    private var markItemDeleteClickListener: (tvMore: View, position: Int) -> Unit = { tvMore, position ->
        showMorePopupWindow(tvMore, position)
    }

    // The view is inflated with no parent and measured with UNSPECIFIED specs, so that
    // showMorePopupWindow can use its measured size before the popup is first shown.
    private val morePopContentView by lazy {
        val popContentView = LayoutInflater.from(context)
                .inflate(R.layout.v7_daily_reading_more_pop_view, null)

        popContentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED)

        val tvDisLike: TextView = popContentView.findViewById(R.id.tvDisLike)
        tvDisLike.setText(R.string.c5e)
        // The popup is dismissed before the delete runs, and the click is tracked last.
        tvDisLike.setOnClickListener {
            morePop.dismiss()
            doDeleteMark()
            AppClickTracker.trackView(it)
        }

        return@lazy popContentView
    }

    private val morePop: QDPopupWindow by lazy {
        QDPopupWindow(morePopContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setBackgroundDrawable(BitmapDrawable())
            isOutsideTouchable = true
            setPopupSize(floatToPixels(4f), 1)
            showArrow(1, R.drawable.aqw, R.drawable.aqw)
            isFocusable = true
        }
    }

    private fun showMorePopupWindow(tvMore: View, position: Int) {
        selectPosition = position

        val popW = morePopContentView.measuredWidth
        val popH = morePopContentView.measuredHeight
        val location = IntArray(2)

        tvMore.getLocationInWindow(location)

        // x puts the popup left of the button with a floatToPixels(4f) gap, and y centres it on
        // the button: for a button at (900, 400) with height 60, a 300×100 popup and a gap of 12,
        // x = 588 and y = 380.
        morePop.showAtLocation(tvMore,
                Gravity.NO_GRAVITY,
                location[0] - popW - floatToPixels(4f),
                location[1] + tvMore.height / 2 - popH / 2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
