/*
 * Forwards a long press on a latest comment row to CommentListAdapter's itemListener with the pair
 * 1, 2 and the row's index in latestComments.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class LatestLongClickListener implements View.OnLongClickListener {
	final int						position;
	final CommentListAdapter	owner;

	LatestLongClickListener(CommentListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public boolean onLongClick(android.view.View view) {
		if (owner.itemListener != null) {
			owner.itemListener.onItemAction(view, 1, 2, position);
		}
		// Returning false leaves the long press unconsumed, unlike ItemLongClickListener, so an
		// ordinary click may follow on release.
		return false;
	}
}
