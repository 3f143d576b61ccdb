/*
 * Handles the back button of InteractionEditActivity: if the comment input has any text, the exit
 * dialog is shown; otherwise the screen finishes at once.
 */
package com.jaltelio.QDReader;

import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionEditBackClickListener implements View.OnClickListener {
	final InteractionEditActivity activity;

	InteractionEditBackClickListener(InteractionEditActivity interactioneditactivity) {
		this.activity = interactioneditactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onClick(View view) {
		// TextUtils.isEmpty treats text that is only whitespace as content, so a box holding just
		// spaces still brings up the dialog.
		if (!TextUtils.isEmpty(this.activity.commentInput.getText().toString())) {
			this.activity.showExitDialog();
		} else {
			this.activity.finish();
		}
	}
}
