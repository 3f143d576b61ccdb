/*
 * Gates the comment menu on long press: the menu opens only when the logged-in user id equals the
 * holder's authorId or the holder is marked deletable.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ForumCommentLongClickListener implements View.OnLongClickListener {
	final ForumCommentHolder holder;

	ForumCommentLongClickListener(ForumCommentHolder commentHolder) {
		holder = commentHolder;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (QDUserManager.getInstance().getUserId() == holder.authorId || holder.deletable) {
			// The comment id TextView must hold a decimal long; otherwise parseLong throws
			// NumberFormatException.
			holder.showMenu(Long.parseLong(holder.commentIdView.getText().toString()), holder.nameView.getText().toString());
		}
		// Returns true even when no menu is shown, so the long press is always consumed.
		return true;
	}
}
