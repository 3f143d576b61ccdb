package com.jaltelio.QDLoginSDK.ui;

import android.content.Intent;
import android.view.View;

/**
 * The register button of LoginActivity: opens RegisterActivity.
 */
final class OpenRegisterListener implements View.OnClickListener {
	final LoginActivity activity;

	OpenRegisterListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}
}
