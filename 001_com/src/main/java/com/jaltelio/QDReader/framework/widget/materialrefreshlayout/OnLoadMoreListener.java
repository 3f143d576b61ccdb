package com.jaltelio.QDReader.framework.widget.materialrefreshlayout;

/**
 * Asked for the next page when a QDRefreshLayout list is scrolled to its end.
 */
public interface OnLoadMoreListener extends QDRefreshLayoutOld.LoadMoreListener {
}
