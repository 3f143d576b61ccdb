package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayoutOld;

/**
 * Asked by a QDRefreshRecyclerView for the next page once its last item shows (onLoadMore).
 */
public interface LoadMoreListener extends QDRefreshLayoutOld.LoadMoreListener {
}
