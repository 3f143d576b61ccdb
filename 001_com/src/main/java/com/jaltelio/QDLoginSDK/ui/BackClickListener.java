package com.jaltelio.QDLoginSDK.ui;

import android.view.View;

/**
 * The back button of LoginActivity: closes the login screen.
 */
final class BackClickListener implements View.OnClickListener {
	final LoginActivity activity;

	BackClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
