package com.jaltelio.QDLoginSDK.test;

import android.view.View;

/**
 * Click handler for the login button, bound to the activity that created it.
 */
final class LoginClickListener implements View.OnClickListener {
	/**
	 * Current activity
	 */
	final TestActivity activity;

	/**
	 * Constructor
	 *
	 * @param activity
	 *            : current activity {@link TestActivity}
	 */
	LoginClickListener(TestActivity activity) {
		// Keeps the activity so the handler can reach its views and context.
		this.activity = activity;
	}

	/**
	 * Runs on the main thread for each tap on the register button.
	 */
	@Override
	public final void onClick(View v) {

	}

}
