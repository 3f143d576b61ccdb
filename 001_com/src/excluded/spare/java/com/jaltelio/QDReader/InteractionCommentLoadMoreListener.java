/*
 * Forwards the list's load-more event to InteractionCommentDetailActivity.loadNextPage, which
 * fetches the next page of replies.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.LoadMoreListener;

class InteractionCommentLoadMoreListener implements LoadMoreListener {
	final InteractionCommentDetailActivity activity;

	InteractionCommentLoadMoreListener(InteractionCommentDetailActivity interactioncommentdetailactivity) {
		this.activity = interactioncommentdetailactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onLoadMore() {
		this.activity.loadNextPage();
	}
}
