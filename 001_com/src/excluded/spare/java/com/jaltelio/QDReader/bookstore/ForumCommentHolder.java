/*
 * Holds the views of one forum comment row and shows a comment menu on long press. The constructor
 * looks up the row's views, attaches a ForumCommentLongClickListener to the row and creates one
 * CommentMenu wired to the supplied listener. The binding code must call setAuthorId and
 * setDeletable so the long-click listener can decide whether the menu is allowed. showMenu then
 * passes the comment id, user name and author id to the menu.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.dialog.CommentMenu;
import com.jaltelio.QDReader.view.dialog.CommentMenuListener;
import com.jaltelio.QDReader.widget.QDImageView;
import com.qd.ui.component.widget.textview.MessageTextView;

public class ForumCommentHolder extends BaseItemViewHolder {
	private Context context;
	public long authorId;
	/**
	 * Package-visible so ForumCommentLongClickListener reads it directly; it stays false until
	 * setDeletable is called.
	 */
	boolean deletable = false;

	public QDImageView avatarView;
	public TextView nameView;
	public TextView timeView;
	public TextView fromView;
	public MessageTextView bodyView;
	public TextView commentIdView;
	private View rootView;
	private CommentMenu commentMenu;

	public ForumCommentHolder(View item, Context context, CommentMenuListener listener) {
		super(item);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.context = context;

		avatarView = (QDImageView) item.findViewById(R.id.imgUserHead);
		nameView = (TextView) item.findViewById(R.id.txvUserName);
		timeView = (TextView) item.findViewById(R.id.txvForumTime);
		fromView = (TextView) item.findViewById(R.id.txvFrom);
		bodyView = (MessageTextView) item.findViewById(R.id.txvForumBody);
		commentIdView = (TextView) item.findViewById(R.id.txvCommentId);

		rootView = item;
		// The listener keeps a reference to this holder and reads its fields at press time, so it
		// sees whatever row data was bound last.
		rootView.setOnLongClickListener(new ForumCommentLongClickListener(this));

		commentMenu = new CommentMenu(this.context);
		commentMenu.setListener(listener);
	}

	public void setAuthorId(long id) {
		authorId = id;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	/**
	 * Copies the three values into the menu just before showing it, so one menu instance serves
	 * every comment this holder displays.
	 */
	void showMenu(long commentId, String userName) {
		if (commentMenu != null) {
			commentMenu.setCommentId(commentId);
			commentMenu.setUserName(userName);
			commentMenu.setAuthorId(authorId);
			commentMenu.show();
		}
	}
}
