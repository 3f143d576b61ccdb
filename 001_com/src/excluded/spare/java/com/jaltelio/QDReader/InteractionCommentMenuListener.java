/*
 * Handles choices from the more menu on the comment detail screen. Only index 0 does anything: it
 * reports the current comment through ReportHelper.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.util.ReportHelper;
import com.jaltelio.QDReader.view.MoreMenuItemListener;

class InteractionCommentMenuListener implements MoreMenuItemListener {
	final InteractionCommentDetailActivity activity;

	InteractionCommentMenuListener(InteractionCommentDetailActivity interactioncommentdetailactivity) {
		this.activity = interactioncommentdetailactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onItemSelected(int i) {
		switch (i) {
		default:
			break;

		case 0:
			(new ReportHelper(this.activity)).reportComment(this.activity.bookId, this.activity.commentItem.reviewId);
			break;
		}
	}
}
