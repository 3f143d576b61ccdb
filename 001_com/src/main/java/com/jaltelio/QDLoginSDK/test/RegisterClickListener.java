package com.jaltelio.QDLoginSDK.test;

import android.view.View;

/**
 * Register button listener
 */
final class RegisterClickListener implements View.OnClickListener {
	/**
	 * Current activity
	 */
	final TestActivity activity;

	/**
	 * Constructor method
	 *
	 * @param activity
	 *            : current activity, {@link TestActivity}
	 */
	RegisterClickListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

	}

}
