/*
 * Looks up every view of a comment row once, in bindViews called from the constructor, and keeps
 * them in fields. CommentListAdapter then fills rows without repeated findViewById calls. The
 * praise and label fields have package access because CommentListAdapter, in the same package,
 * sets them directly.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;
import com.qd.ui.component.widget.textview.MessageTextView;

public class CommentViewHolder extends RecyclerView.ViewHolder {

	public CommentViewHolder(View itemView) {
		super(itemView);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// itemView_ keeps the same view as RecyclerView.ViewHolder.itemView.
		itemView_ = itemView;
		bindViews(itemView);
	}

	/**
	 * bindViews is called from the constructor. A subclass override therefore runs before the
	 * subclass's own field initializers, which then overwrite anything it assigned to those
	 * fields. The layout must contain user_head_icon, since headIcon is used right after lookup.
	 * Any other missing id leaves its field null.
	 */
	protected void bindViews(View itemView) {
		itemLayout = itemView.findViewById(R.id.itemLayout);
		bodyText = (MessageTextView) itemView.findViewById(R.id.forum_body);
		replyBodyText = (MessageTextView) itemView.findViewById(R.id.txtReply_body);
		timeText = (TextView) itemView.findViewById(R.id.forum_time);
		userNameText = (TextView) itemView.findViewById(R.id.user_name);
		replyCountText = (TextView) itemView.findViewById(R.id.txtReplyCount);
		replyText = (TextView) itemView.findViewById(R.id.txtReply);
		commentIcon = (TextView) itemView.findViewById(R.id.forum_comment_icon);
		fromText = (TextView) itemView.findViewById(R.id.from);
		headIcon = (QDImageView) itemView.findViewById(R.id.user_head_icon);
		// The avatar is drawn round, and user_default is passed for both default-image arguments.
		headIcon.setCircular();
		headIcon.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
		jhIcon = (ImageView) itemView.findViewById(R.id.jh_icon);
		emptyLayout = (LinearLayout) itemView.findViewById(R.id.empty_layout);
		rankNameText = (TextView) itemView.findViewById(R.id.rankName);
		divideLine = itemView.findViewById(R.id.divideLineView);
		labelText = (TextView) itemView.findViewById(R.id.tvLabel);
		praiseAction = itemView.findViewById(R.id.llPraiseAction);
		praiseCountText = (TextView) itemView.findViewById(R.id.tvPraiseCount);
		praiseIcon = (ImageView) itemView.findViewById(R.id.ivPraiseCount);
	}

	public View itemLayout;
	public LinearLayout emptyLayout;
	public MessageTextView bodyText;
	public MessageTextView replyBodyText;
	public TextView timeText;
	public TextView userNameText;
	public TextView replyText;
	public TextView replyCountText;
	public TextView commentIcon;
	public TextView fromText;
	public QDImageView headIcon;
	public ImageView jhIcon;
	public TextView rankNameText;
	public View divideLine;
	public View itemView_;
	/**
	 * Package access: CommentListAdapter sets these four fields directly.
	 */
	ImageView praiseIcon;
	TextView praiseCountText;
	TextView labelText;
	View praiseAction;

}
