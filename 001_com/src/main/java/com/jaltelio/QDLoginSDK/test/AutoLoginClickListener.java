package com.jaltelio.QDLoginSDK.test;

import android.view.View;

/**
 * Click handler for the auto-login button; keeps the activity passed in.
 */
final class AutoLoginClickListener implements View.OnClickListener {
	/**
	 * Activity
	 */
	final TestActivity activity;

	/**
	 * Constructor method
	 *
	 * @param activity
	 *            : current activity {@link TestActivity}
	 */
	AutoLoginClickListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}

}
