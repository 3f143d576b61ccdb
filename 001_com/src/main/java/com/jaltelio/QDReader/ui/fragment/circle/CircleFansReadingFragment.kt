/*
 * Shows a circle's fan-reading books in a two-column grid, loading a first batch on refresh and
 * further pages on demand. loadData is the entry point: it stops if a load is flagged or the
 * activity is gone, sends a refresh to one CircleApi request whose result replaces the adapter
 * data, and sends any other call to loadMore, which appends paged items. Both paths stamp the
 * circle id and type on every returned item on an io thread, then update the adapter on the main
 * thread. pageIndex is the shared paging cursor, and initView sets the grid's column padding.
 */
package com.jaltelio.QDReader.ui.fragment.circle

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.component.api.CircleApi
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NetworkUtils
import com.jaltelio.QDReader.core.util.isActivityClosing
import com.jaltelio.QDReader.repository.entity.ListBookItem
import com.jaltelio.QDReader.repository.util.ValueUtil
import com.jaltelio.QDReader.ui.adapter.circle.CircleFansReadingAdapter
import com.tencent.matrix.trace.core.AppMethodBeat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class CircleFansReadingFragment : CircleHomePageBaseFragment<ListBookItem, CircleFansReadingAdapter>() {
    /**
     * Read from the "CircleId" argument in onCreate, then overwritten with the data provider's id
     * on every loadData call that gets past its guards; this is the id stamped on each item.
     */
    private var circleId: Long = 0
    /**
     * Set only from the "CircleType" argument, so it stays 0 when there are no arguments or the
     * key is absent.
     */
    private var circleType: Int = 0

    @SuppressLint("CheckResult")
    override fun loadData(refresh: Boolean) {
        AppMethodBeat.i(38176)
        // The flag is set before a request goes out, so a call made while it is set does nothing
        // at all, not even an error.
        if (loading) {
            AppMethodBeat.o(38176)
            return
        }
        if (activity == null || activity.isActivityClosing()) {
            AppMethodBeat.o(38176)
            return
        }

        // Needs both a data provider and a network; without either, the shared error handler gets
        // -10004 and its message, and no request is made.
        if (dataProvider != null && NetworkUtils.isNetworkAvailable()) {
            circleId = dataProvider!!.getCircleId()
            loading = true
            if (refresh) {
                pageIndex = 1
            }

            if (refresh) {
                // Asks for 20 items; the observeOn before map moves the stamping loop onto an io
                // thread before results return to the main thread.
                CircleApi.i(this@CircleFansReadingFragment.activity, circleId, 20)
                        .observeOn(Schedulers.io())
                        .map { topic ->
                            AppMethodBeat.i(38125)
                            // Each of the three book groups may be null independently; a null
                            // group is skipped and the others are still stamped.
                            if (topic.popularBooksData != null) {
                                for (listBookItem in topic.popularBooksData!!) {
                                    listBookItem.setCircleId(circleId)
                                    listBookItem.setCircleType(circleType)
                                }
                            }
                            if (topic.unpopularBooksData != null) {
                                for (listBookItem in topic.unpopularBooksData!!) {
                                    listBookItem.setCircleId(circleId)
                                    listBookItem.setCircleType(circleType)
                                }
                            }
                            if (topic.otherBooksData != null) {
                                for (listBookItem in topic.otherBooksData!!) {
                                    listBookItem.setCircleId(circleId)
                                    listBookItem.setCircleType(circleType)
                                }
                            }
                            AppMethodBeat.o(38125)
                            topic
                        }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            AppMethodBeat.i(38020)
                            // Replaces the adapter's content with the whole result, then clears
                            // the load-more-finished state so scrolling can page again.
                            qdAdapter?.setData(result)
                            // the first page came with the topic, so paging continues at page 2
                            pageIndex = 2
                            notifyDataSetChanged()
                            refreshLayout?.setLoadMoreComplete(false)
                            AppMethodBeat.o(38020)
                        }, { e ->
                            AppMethodBeat.i(38051)
                            handleError(-10006, e.message)
                            AppMethodBeat.o(38051)
                        })
            } else {
                loadMore(circleId)
            }
            AppMethodBeat.o(38176)
        } else {
            handleError(-10004, ErrorCode.getResultMessage(-10004))
            AppMethodBeat.o(38176)
        }
    }

    @SuppressLint("CheckResult")
    private fun loadMore(circleId: Long) {
        AppMethodBeat.i(38188)
        // Requests page pageIndex with a page size of 20; after a refresh this starts at page 2.
        CircleApi.h(activity, circleId, pageIndex, 20)
                .observeOn(Schedulers.io())
                .map { circleFansReadingListBean ->
                    AppMethodBeat.i(38088)
                    // The bean is asserted non-null here, so a null emission fails inside map and
                    // reaches the error callback as -10006.
                    if (circleFansReadingListBean!!.items != null) {
                        for (listBookItem in circleFansReadingListBean.items!!) {
                            listBookItem.circleId = circleId
                            listBookItem.setCircleType(circleType)
                        }
                    }
                    AppMethodBeat.o(38088)
                    circleFansReadingListBean
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    AppMethodBeat.i(38105)
                    // A null result, null item list or empty list marks loading as finished with
                    // nothing added; otherwise the items are appended.
                    if (result == null || result.items == null || ValueUtil.isZero(result.items!!.size)) {
                        refreshLayout?.setLoadMoreComplete(true)
                    } else {
                        qdAdapter?.addData(result.items)
                    }
                    notifyDataSetChanged()
                    // Advances even when the page was empty, so after a refresh the calls request
                    // pages 2, 3, 4 in turn.
                    pageIndex++
                    AppMethodBeat.o(38105)
                }, { e ->
                    AppMethodBeat.i(37998)
                    handleError(-10006, e.message)
                    AppMethodBeat.o(37998)
                })
        AppMethodBeat.o(38188)
    }

    override fun bindAdapter() {
        AppMethodBeat.i(38141)
        // Built once; later calls keep the adapter and the circle id it was given, even if the
        // provider's id changes.
        if (qdAdapter == null) {
            qdAdapter = CircleFansReadingAdapter(activity, dataProvider!!.getCircleId())
        }
        AppMethodBeat.o(38141)
    }

    override fun initView() {
        AppMethodBeat.i(38133)
        super.initView()

        // Two items per row, matching the even/odd rule in the decoration below.
        refreshLayout?.setRowCount(2)

        // two columns: pad the outer edge of each column
        refreshLayout?.addItemDecoration2(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                AppMethodBeat.i(38156)
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // Header views are subtracted so column parity counts only list items; with one
                // header, adapter position 3 becomes item 2, which is even and gets left padding.
                val realPosition = childAdapterPosition - qdAdapter?.headerViewCount!!
                // Headers give negative positions and get no extra offset.
                if (realPosition >= 0) {
                    if (realPosition % 2 == 0) {
                        outRect.left = DensityUtil.dpToPx(8f)
                    } else {
                        outRect.right = DensityUtil.dpToPx(8f)
                    }
                }
                AppMethodBeat.o(38156)
            }
        })
        val qdRecycleView = refreshLayout?.qdRecycleView
        // Attached to the inner list, which may be null, in which case no listener is added.
        qdRecycleView?.addOnScrollListener(ScrollListener())
        AppMethodBeat.o(38133)
    }

    internal class ScrollListener : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        /**
         * Takes no action on any scroll state.
         */
        override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
            AppMethodBeat.i(38106)
            AppMethodBeat.o(38106)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(38110)
        // Arguments are read after the base onCreate; a fragment created without them keeps
        // circleId and circleType at 0.
        super.onCreate(savedInstanceState)
        val args = arguments

        if (args != null) {
            circleId = args.getLong("CircleId")
            circleType = args.getInt("CircleType")
        }
        AppMethodBeat.o(38110)
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        AppMethodBeat.i(38114)
        if (isVisibleToUser) {
            // Runs only when the fragment becomes visible, passing itself with an empty map before
            // the base class handles the change.
            configActivityData(this@CircleFansReadingFragment, HashMap())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        AppMethodBeat.o(38114)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38229)
        super.onDestroyView()
        AppMethodBeat.o(38229)
    }
}
