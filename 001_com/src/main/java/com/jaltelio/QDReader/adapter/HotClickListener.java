/*
 * Forwards a tap to CommentListAdapter's itemListener with the fixed pair 2, 1 and the hot-list
 * position captured at bind time.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/*
 * Click on the praise icon of a hot comment.
 */
class HotClickListener implements View.OnClickListener {
	final int						position;
	final CommentListAdapter	owner;

	HotClickListener(CommentListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onClick(android.view.View view) {
		// itemListener is read at tap time, and nothing happens while it is null. The second value
		// 2 matches LatestClickListener and the third value 1 matches HotLongClickListener, so the
		// pair tells the four listeners apart.
		if (owner.itemListener != null) {
			owner.itemListener.onItemAction(view, 2, 1, position);
		}
	}
}
