package com.jaltelio.QDLoginSDK.ui;

import android.content.Context;

import com.jaltelio.QDLoginSDK.util.DebugLog;

/**
 * The login screen's background start of the sign-in service (LoginActivity.loginType 0).
 * Stand-in: the sign-in service is not part of this build, so there is nothing to start; the
 * attempt is logged.
 */
final class PreloadTask implements Runnable {
	final Context context;

	PreloadTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		DebugLog.log("sign-in service not available in this build");
	}
}
