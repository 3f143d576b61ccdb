package com.jaltelio.QDLoginSDK.ui;

import android.app.Activity;
import android.view.View;

/**
 * The back button of the login screens (this SDK and the game SDK): closes the screen.
 */
public final class BackClickListener implements View.OnClickListener {
	final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
