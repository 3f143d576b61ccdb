/*
 * Adapts a QDSuperRefreshLayout to the paging library's UIStateCallback. Each callback method
 * forwards to the layout held in refreshLayout and returns its answer unchanged, so all refresh
 * and load-more state is read from and written to that one view. The field is mutable, so calls
 * made after a reassignment go to the new layout. QDAbsPagingAdapter reads this field to register
 * its listeners.
 */
package com.jaltelio.QDReader.ui.widget.paging

import androidx.recyclerview.widget.RecyclerView
import com.example.paging.paging.adapter.UIStateCallback
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat

class PagingUiProxy<T>(refreshLayout: QDSuperRefreshLayout) : UIStateCallback<T> {
    var refreshLayout: QDSuperRefreshLayout

    init {
        AppMethodBeat.i(29707)
        this.refreshLayout = refreshLayout
        AppMethodBeat.o(29707)
    }

    override fun isRefreshing(): Boolean {
        AppMethodBeat.i(29656)
        val isRefreshing = refreshLayout.isRefreshing
        AppMethodBeat.o(29656)
        return isRefreshing
    }

    override fun finishRefreshing() {
        AppMethodBeat.i(29663)
        refreshLayout.isRefreshing = false
        AppMethodBeat.o(29663)
    }

    override fun isShowLoadingMore(): Boolean {
        AppMethodBeat.i(29671)
        val isLoadingMore = refreshLayout.isLoadingMore
        AppMethodBeat.o(29671)
        return isLoadingMore
    }

    override fun finishLoadingMore() {
        AppMethodBeat.i(29677)
        // Passes false to the layout's one-argument setLoadMoreComplete, while setLoadMoreComplete
        // below forwards both of its own flags.
        refreshLayout.setLoadMoreComplete(false)
        AppMethodBeat.o(29677)
    }

    override fun setLoadMoreComplete(isComplete: Boolean, isShowFooter: Boolean) {
        AppMethodBeat.i(29682)
        refreshLayout.setLoadMoreComplete(isComplete, isShowFooter)
        AppMethodBeat.o(29682)
    }

    override fun setLoadError(msg: String?) {
        AppMethodBeat.i(29688)
        refreshLayout.setLoadingError(msg)
        AppMethodBeat.o(29688)
    }

    override fun getRecyclerView(): RecyclerView {
        AppMethodBeat.i(29694)
        val recyclerView = refreshLayout.qdRecycleView
        AppMethodBeat.o(29694)
        return recyclerView
    }
}
