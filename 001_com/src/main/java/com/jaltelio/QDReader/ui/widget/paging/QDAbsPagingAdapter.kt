/*
 * Base for paging adapters driven by a QDSuperRefreshLayout. Once the superclass has set up
 * paging, it registers itself as the layout's adapter and as its refresh and load-more listener. A
 * pull-to-refresh then calls refresh(), and a load-more request calls pagingEngine.append().
 */
package com.jaltelio.QDReader.ui.widget.paging

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.paging.paging.PagingConfig
import com.example.paging.paging.PagingSource
import com.example.paging.paging.adapter.QDPagingAdapter
import com.example.paging.paging.adapter.UIStateCallback
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout

abstract class QDAbsPagingAdapter<K : Any, V : Any>(
    context: Context,
    uiStateCallback: PagingUiProxy<V>,
    config: PagingConfig,
    initKey: K,
    pagingSource: PagingSource<K, V>,
    owner: LifecycleOwner
) : QDPagingAdapter<K, V>(
    context,
    uiStateCallback,
    config,
    initKey,
    pagingSource,
    owner
), QDSuperRefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    override fun initQDSuperRefreshLayout(
        uiStateCallback: UIStateCallback<V>?,
        config: PagingConfig?,
        initKey: K,
        pagingSource: PagingSource<K, V>?,
        owner: LifecycleOwner?
    ) {
        super.initQDSuperRefreshLayout(uiStateCallback, config, initKey, pagingSource, owner)
        // The parameter is typed as UIStateCallback, so the layout can only be reached when the
        // callback is a PagingUiProxy. With any other callback nothing is registered, and the
        // layout never triggers either hook below.
        if (uiStateCallback != null && uiStateCallback is PagingUiProxy<*>) {
            uiStateCallback.refreshLayout.setOnLoadMoreListener(this)
            uiStateCallback.refreshLayout.setOnRefreshListener(this)
            uiStateCallback.refreshLayout.setAdapter(this)
        }

    }

    override fun loadMore() {
        pagingEngine.append()
    }

    override fun onRefresh() {
        refresh()
    }

}
