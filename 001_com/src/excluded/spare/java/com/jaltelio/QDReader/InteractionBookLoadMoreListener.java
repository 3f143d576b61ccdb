/*
 * Handles a swipe-to-refresh gesture on the interaction book screen by restarting the activity's
 * paged load from the first page, but only while the network is available.
 */
package com.jaltelio.QDReader;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;

class InteractionBookLoadMoreListener implements SwipeRefreshLayout.OnRefreshListener {
	final InteractionBookActivity activity;

	InteractionBookLoadMoreListener(InteractionBookActivity interactionbookactivity) {
		this.activity = interactionbookactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onRefresh() {
		// Online, resets to page 1 and re-enables load-more before reloading. Offline, only the
		// message for code -10004 is shown and pageIndex is kept.
		if (NetworkUtil.isNetworkAvailable(this.activity)) {
			this.activity.pageIndex = 1;
			// Clearing the load-more-complete flag lets paging go on past page 1 even if an
			// earlier load had reached the end of the list.
			this.activity.recyclerView.setLoadMoreComplete(false);
			InteractionBookActivity.loadPage(this.activity, true);
		} else if (this.activity.recyclerView != null) {
			this.activity.recyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
		}
	}
}
