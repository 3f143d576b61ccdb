package com.jaltelio.QDReader.test;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pulling the refresh-list test screen down loads its first page again. */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final QDRefreshRecyclerViewTest activity;

	RefreshListener(QDRefreshRecyclerViewTest activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadData();
	}
}
