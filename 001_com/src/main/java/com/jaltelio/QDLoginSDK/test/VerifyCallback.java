package com.jaltelio.QDLoginSDK.test;

import com.jaltelio.QDLoginSDK.sdk.api.callback.VerifyResultListener;

/**
 * Verify callback
 *
 */
final class VerifyCallback implements VerifyResultListener {
	/**
	 * Parent listener
	 */
	final VerifyClickListener owner;

	/**
	 * Constructor method
	 *
	 * @param owner
	 *            : click listener that started the verification
	 */
	VerifyCallback(VerifyClickListener owner) {
		// Owner links the result back to the listener, and through it to the activity.
		this.owner = owner;
	}

	/**
	 * Receives the outcome of the LoginSdk.verify call started by the owner.
	 */
	@Override
	public final void onVerifyResult(int state, String qd, boolean flag,
			String ucid) {

	}
}
