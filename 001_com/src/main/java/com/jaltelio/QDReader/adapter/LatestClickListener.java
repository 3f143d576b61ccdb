/*
 * Forwards a tap on a latest comment's praiseAction view to CommentListAdapter's itemListener with
 * the pair 2, 2 and the row's index in latestComments.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class LatestClickListener implements View.OnClickListener {
	final int						position;
	final CommentListAdapter	owner;

	LatestClickListener(CommentListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onClick(android.view.View view) {
		// itemListener is read at tap time, so one set after binding still receives the call.
		// While it is null, the tap is dropped.
		if (owner.itemListener != null) {
			owner.itemListener.onItemAction(view, 2, 2, position);
		}
	}
}
