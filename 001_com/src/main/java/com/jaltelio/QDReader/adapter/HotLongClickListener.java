/*
 * Forwards a long press on a hot comment row to CommentListAdapter's itemListener with the pair 1,
 * 1 and the position captured at bind time.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/*
 * Long click on an item of the hot comment list.
 */
class HotLongClickListener implements View.OnLongClickListener {
	final int						position;
	final CommentListAdapter	owner;

	HotLongClickListener(CommentListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public boolean onLongClick(android.view.View view) {
		if (owner.itemListener != null) {
			owner.itemListener.onItemAction(view, 1, 1, position);
		}
		// Returning false leaves the long press unconsumed, so Android may also deliver an
		// ordinary click on release.
		return false;
	}
}
