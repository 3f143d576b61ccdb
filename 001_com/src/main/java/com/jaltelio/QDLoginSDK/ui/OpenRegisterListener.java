package com.jaltelio.QDLoginSDK.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The register button of LoginActivity: opens RegisterActivity.
 */
public final class OpenRegisterListener implements View.OnClickListener {
	final Activity activity;

	public OpenRegisterListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}
}
