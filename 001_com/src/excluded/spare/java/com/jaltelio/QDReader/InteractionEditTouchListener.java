/*
 * Reacts to a finger lifting on the edit box of InteractionEditActivity. It stops the parent from
 * taking over the touch, records that the box was touched and closes the emoji panel.
 */
package com.jaltelio.QDReader;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionEditTouchListener implements View.OnTouchListener {
	final InteractionEditActivity activity;

	InteractionEditTouchListener(InteractionEditActivity interactioneditactivity) {
		this.activity = interactioneditactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent paramMotionEvent) {
        // Action value 1 is MotionEvent.ACTION_UP, so the work runs once, when the finger lifts.
        if (paramMotionEvent.getAction() == 1) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            this.activity.emojiView.setEditTouched(true);
            this.activity.hideEmojiPanel();
        }
		// Returning false lets the view's own touch handling still run, such as placing the
		// cursor.
		return false;
	}
}
