/*
 * Shows a paged list of the books that have marks and opens the per-book mark list when a row is
 * tapped. getMarkBookList picks the page number and requests that page from the mark API.
 * onSuccess either replaces the list or appends to it, and onError shows the failure on the
 * refresh layout. mItems is the one list shared by the fragment, the adapter and the click
 * handler. It must be assigned in onViewInject before the lazy mAdapter is first read.
 */
package com.jaltelio.QDReader.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.DensityUtil
import com.qd.ui.component.util.BookCoverUrls
import com.jaltelio.QDReader.repository.entity.mark.BookMarkEntity
import com.jaltelio.QDReader.repository.entity.mark.BookMarkTopic
import com.jaltelio.QDReader.ui.activity.MyMarkListActivity
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout

class MyMarkBookListFragment : BasePagerFragment() {
    /**
     * 1-based number of the page most recently requested. It is reset to 1 on refresh, raised
     * before a load-more request and lowered again if that request fails.
     */
    private var mPageNum: Int = 1
    private lateinit var mItems: MutableList<BookMarkTopic>
    /**
     * The adapter is built on first access over the current mItems, so reading it before
     * onViewInject assigns mItems throws UninitializedPropertyAccessException.
     */
    private val mAdapter: MarkBookAdapter by lazy {
        MarkBookAdapter(activity, R.layout.item_mark_book, mItems)
    }

    private fun onError(throwable: Throwable) {
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setLoadingError(throwable.message)
    }

    /**
     * A refresh with books replaces the whole list. A refresh with no books only switches the
     * layout to its empty state, leaving earlier items in place. A load-more appends, and an empty
     * page marks loading as complete so no further pages are asked for.
     */
    private fun onSuccess(bookMarkEntity: BookMarkEntity, isRefresh: Boolean) {
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).let {
            it.setRefreshing(false)
            val bookList = bookMarkEntity.bookList
            if (isRefresh) {
                if (bookList.isNullOrEmpty()) {
                    it.setIsEmpty(true)
                } else {
                    mItems.clear()
                    mItems.addAll(bookList)
                    mAdapter.notifyDataSetChanged()
                    it.setLoadMoreComplete(bookList.size == 0)
                }
            } else {
                mItems.addAll(bookList)
                mAdapter.notifyDataSetChanged()
                it.setLoadMoreComplete(bookList.size == 0)
            }

        }
    }

    @SuppressLint("CheckResult")
    fun getMarkBookList(isRefresh: Boolean) {
        if (isRefresh) {
            mPageNum = 1
        } else {
            // For example, after page 1 is shown a load-more requests page 2; if it fails, the
            // error handler drops the number back to 1, so the next attempt asks for page 2 again.
            mPageNum++
        }
        // The request is tied to the fragment lifecycle and the server payload is extracted.
        // Success is then routed to onSuccess with the same isRefresh flag, and failure to
        // onError.
        RetrofitManager.getMarkApi().getBookMarkList(mPageNum).compose(bindToLifecycle()).compose(RxTransformers.extractServerData())
            .netToMain()
            .subscribe({ onSuccess(it, isRefresh) }, {
                // No rollback is needed on a refresh, because the page number was already reset to
                // 1.
                if (!isRefresh) {
                    mPageNum--
                }
                onError(it)
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mark_book_list
    }

    override fun onViewInject(paramView: View?) {
        // Must run before any access to mAdapter, whose lazy initializer captures this list.
        mItems = mutableListOf<BookMarkTopic>()
        getMarkBookList(true)
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).let {
            it.setAdapter(mAdapter)
            it.setOnRefreshListener { getMarkBookList(true) }
            it.setOnLoadMoreListener { getMarkBookList(false) }
            it.setEmptyIconAndText(getString(R.string.ati), R.drawable.v7_ic_empty_zhongxing, false)
            // The adapter is given the same list object that onSuccess mutates, so
            // notifyDataSetChanged reflects those changes.
            mAdapter.setValues(mItems)
            // The position i indexes mItems directly, which holds because the adapter displays
            // that same list.
            mAdapter.setOnItemClickListener { _, _, i ->
                mItems[i].let {
                    MyMarkListActivity.start(requireActivity(), it.bookId, it.bookName)
                }
            }
        }
    }


    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // Each time the page becomes visible, it passes itself and an empty parameter map to
            // configActivityData before the base class handles the change.
            configActivityData(this, hashMapOf<String, String>())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class MarkBookAdapter @JvmOverloads
            constructor(context: Context, itemLayoutId: Int, values: MutableList<BookMarkTopic>) : BaseRecyclerAdapter<BookMarkTopic>(context, itemLayoutId, values) {

        // Binds one row: a tinted arrow icon, the cover URL derived from bookId, the book name,
        // and the mark count inserted into the R.string.t9 format.
        override fun convert(holder: BaseViewHolder, position: Int, bookMarkTopic: BookMarkTopic) {
            val coverView: QDUIBookCoverView = holder.getView(R.id.ivBookCover) as QDUIBookCoverView
            val tvBookName: TextView = holder.getView(R.id.tvBookName) as TextView
            val tvMarkCount: TextView = holder.getView(R.id.tvMarkCount) as TextView
            val ivJiantou: ImageView = holder.getView(R.id.ivJiantou) as ImageView
            ivJiantou.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx,
                    R.drawable.vector_youjiantou_juyou, R.color.a25))
            coverView.updateBookInfo(QDUIBookCoverView.BookInfo2(BookCoverUrls.getBookCoverUrl(bookMarkTopic.bookId), 1,
                    DensityUtil.dpToPx(4F), 1))
            // A name made only of whitespace is shown as an empty string.
            tvBookName.text = if (bookMarkTopic.bookName.isBlank()) "" else bookMarkTopic.bookName
            val markCount = String.format(getString(R.string.t9), bookMarkTopic.markCount)
            tvMarkCount.text = markCount
        }
    }
}
