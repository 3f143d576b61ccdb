package com.jaltelio.QDReader.test;

import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayoutOld;

/** Reaching the end of the refresh-list test screen adds one more page of rows. */
class LoadMoreListener implements QDRefreshLayoutOld.LoadMoreListener {
	private final QDRefreshRecyclerViewTest activity;

	LoadMoreListener(QDRefreshRecyclerViewTest activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageSize += RefreshTask.PAGE_SIZE;
		activity.adapter.notifyDataSetChanged();
	}
}
