/*
 * Starts a reply to a tapped reply row in InteractionCommentDetailActivity. Once the comment and
 * its replies have loaded, the row's BookReviewEntity is read from the view tag. If that reply
 * allows replies, the input box is prefilled with the huifu_at string and the reply's nickname,
 * and replyTarget is set. Focus and the soft keyboard then go to the input.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionCommentReplyClickListener implements View.OnClickListener {
	final InteractionCommentDetailActivity activity;

	InteractionCommentReplyClickListener(InteractionCommentDetailActivity interactioncommentdetailactivity) {
		this.activity = interactioncommentdetailactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

    @Override
	public void onClick(View paramView) {
        // Taps are ignored until commentItem exists and hasLoaded is true, which guards the tag
        // cast and the prefill.
        if(this.activity.commentItem != null && this.activity.hasLoaded){
            BookReviewEntity replyList = (BookReviewEntity)paramView.getTag();
            if(replyList.replyEnabled != 0){
                // For a nickname "Reader", the input becomes the huifu_at text followed by
                // "Reader:".
                this.activity.inputEdit.setText(this.activity.getString(R.string.huifu_at) + replyList.nickName + ":");
                this.activity.replyTarget = replyList.content;
                // Send is disabled after setText, so the prefilled prefix alone does not leave the
                // button enabled.
                InteractionCommentDetailActivity.setSendEnabled(this.activity, false);
                this.activity.inputEdit.requestFocus();
                // Placing the cursor at the end lets the user type straight after the colon.
                this.activity.inputEdit.setSelection(this.activity.inputEdit.length());
                this.activity.inputMethodManager.showSoftInput(this.activity.inputEdit, 0);
			}
		}
	}
}
