package com.jaltelio.QDLoginSDK.ui;

import android.text.TextUtils;

import com.jaltelio.QDLoginSDK.auth.TokenStore;
import com.jaltelio.QDLoginSDK.ui.dialog.LoginDialogBuilder;

/**
 * The result of a platform's sign-in dialog on LoginActivity: a token is stored as the screen
 * stores one from a child screen, and the login screen closes.
 */
final class DialogCallback implements LoginDialogBuilder.Callback {
	final LoginActivity activity;

	DialogCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginResult(String token) {
		if (TextUtils.isEmpty(token)) {
			return;
		}
		TokenStore.saveToken(token);
		LoginResultHolder.result = null;
		activity.finish();
	}
}
