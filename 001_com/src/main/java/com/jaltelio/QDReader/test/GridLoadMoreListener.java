package com.jaltelio.QDReader.test;

import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayoutOld;

/** Reaching the end of the refresh-grid test screen adds one more page of cells. */
class GridLoadMoreListener implements QDRefreshLayoutOld.LoadMoreListener {
	private static final int PAGE_SIZE = 10;

	private final QDRefreshRecyclerGridViewTest activity;

	GridLoadMoreListener(QDRefreshRecyclerGridViewTest activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageSize += PAGE_SIZE;
		activity.adapter.notifyDataSetChanged();
	}
}
