package com.jaltelio.QDLoginSDK.test;

import android.view.View;

import com.jaltelio.QDLoginSDK.sdk.LoginSdk;

/**
 * Verify button listener
 */
final class VerifyClickListener implements View.OnClickListener {
	/**
	 * Current activity
	 */
	final TestActivity activity;

	/**
	 * Constructor method.
	 *
	 * @param activity
	 *            : current activity, {@link TestActivity}
	 */
	VerifyClickListener(TestActivity activity) {
		// The activity is passed to LoginSdk.verify on every click.
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Each tap starts a new verification with a fresh callback tied to this listener, so
		// earlier callbacks keep their own owner.
		LoginSdk.verify(activity,
				new VerifyCallback(this));
	}

}
