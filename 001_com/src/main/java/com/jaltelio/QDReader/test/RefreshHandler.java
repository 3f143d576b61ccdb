package com.jaltelio.QDReader.test;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread end of the refresh-list test screen's load: shows the page size it was sent and
 * ends the refresh indicator.
 */
class RefreshHandler extends Handler {
	static final int MSG_LOADED = 1;

	private final QDRefreshRecyclerViewTest activity;

	RefreshHandler(QDRefreshRecyclerViewTest activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_LOADED) {
			return;
		}
		activity.pageSize = msg.arg1;
		activity.adapter.notifyDataSetChanged();
		activity.recyclerView.setRefreshing(false);
	}
}
