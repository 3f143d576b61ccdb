/*
 * Restarts the comment detail screen's paged reply list on a swipe-to-refresh gesture, clearing
 * paging state on the activity and then asking it to load comments with the refresh flag set.
 */
package com.jaltelio.QDReader;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionCommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final InteractionCommentDetailActivity activity;

	InteractionCommentRefreshListener(InteractionCommentDetailActivity interactioncommentdetailactivity) {
		this.activity = interactioncommentdetailactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

    @Override
	public void onRefresh() {
		// lastId and pageIndex are reset together so the next request starts from the first page.
		this.activity.lastId = 0;
		this.activity.pageIndex = 1;
		// Load-more is re-enabled before the reload so paging can continue from the fresh first
		// page.
		this.activity.recyclerView.setLoadMoreComplete(false);
		this.activity.loadComments(true);
	}
}
