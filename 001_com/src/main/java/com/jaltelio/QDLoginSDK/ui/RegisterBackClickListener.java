package com.jaltelio.QDLoginSDK.ui;

import android.view.View;

/**
 * The back button of RegisterActivity: closes the register screen.
 */
final class RegisterBackClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterBackClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
