/*
 * Opens the emoji panel of InteractionCommentDetailActivity with its enter animation. It marks the
 * face button as being in emoji mode by setting the button's tag to R.id.emoji_view and switching
 * to the selected emoji icon.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionCommentEmojiShowTask implements Runnable {
	final InteractionCommentDetailActivity activity;

	InteractionCommentEmojiShowTask(InteractionCommentDetailActivity interactioncommentdetailactivity) {
		this.activity = interactioncommentdetailactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void run() {
        // The animation is started before the view becomes visible, so the panel's first drawn
        // frame is already animated.
        this.activity.emojiView.startAnimation(this.activity.enterAnimation);
		this.activity.emojiView.setVisibility(View.VISIBLE);
        this.activity.faceButton.setTag(Integer.valueOf(R.id.emoji_view));
        this.activity.faceButton.setImageResource(R.drawable.edit_text_emoji_selected_icon);
	}
}
