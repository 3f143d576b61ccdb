/*
 * A Runnable that asks the comment detail activity to reload its comments as a refresh; unlike the
 * swipe listener, it leaves lastId, pageIndex and the load-more flag unchanged.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionCommentRefreshTask implements Runnable {
	final InteractionCommentDetailActivity activity;

	InteractionCommentRefreshTask(InteractionCommentDetailActivity interactioncommentdetailactivity) {
		this.activity = interactioncommentdetailactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void run() {
		// This is the same call the pull-to-refresh listener makes after resetting paging.
		this.activity.loadComments(true);
	}
}
