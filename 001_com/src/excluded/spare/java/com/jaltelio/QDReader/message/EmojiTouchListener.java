/*
 * On any touch, sets the emoji grid's visibility to 8 and sets the face button's image and tag to
 * the same drawable, so the tag records which image is shown. It returns false, leaving the event
 * unconsumed for the touched view.
 */
package com.jaltelio.QDReader.message;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.R;

final class EmojiTouchListener implements View.OnTouchListener {
	EmojiTouchListener(MsgActivity paramMsgActivity) {
		this.activity = paramMsgActivity;
	}

	public final boolean onTouch(View paramView,
			MotionEvent paramMotionEvent) {
		MsgActivity.getEmojiGridView(this.activity).setVisibility(8);
		MsgActivity.getEmojiGridView(this.activity).setVisibility(8);
		MsgActivity.getFaceButton(this.activity)
				.setImageResource(R.drawable.v5_biaoqing);
		MsgActivity.getFaceButton(this.activity).setTag(
				Integer.valueOf(R.drawable.v5_biaoqing));
		return false;
	}
	

	final MsgActivity activity;
}
