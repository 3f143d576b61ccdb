package com.jaltelio.QDReader;

import android.support.v4.widget.bd;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionCommentRefreshListener implements bd {
	final InteractionCommentDetailActivity activity;

	InteractionCommentRefreshListener(InteractionCommentDetailActivity interactioncommentdetailactivity) {
		this.activity = interactioncommentdetailactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

    @Override
	public void i_() {
		// lastId and pageIndex are reset together so the next request starts from the first page.
		this.activity.lastId = 0;
		this.activity.pageIndex = 1;
		this.activity.recyclerView.setLoadMoreComplete(false);
		this.activity.setTranslucentStatus(true);
	}
}
