package com.jaltelio.QDLoginSDK.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The passport icon of LoginActivity: signs in with the passport account and password, and shows
 * the verify-code view beside the password when the service asks for a code.
 * Stand-in: the sign-in service is not part of this build, so no code is asked for and nobody is
 * signed in; the user is told so (or asked to fill in both fields first).
 */
final class DefaultLoginClickListener implements View.OnClickListener {
	final LoginActivity activity;
	final EditText accountInput;
	final EditText passwordInput;
	final TextView verifyCodeView;

	DefaultLoginClickListener(LoginActivity activity, EditText accountInput, EditText passwordInput,
			TextView verifyCodeView) {
		this.activity = activity;
		this.accountInput = accountInput;
		this.passwordInput = passwordInput;
		this.verifyCodeView = verifyCodeView;
	}

	@Override
	public final void onClick(View v) {
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			Toast.makeText(activity, "请输入账号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, "登录服务不可用", Toast.LENGTH_SHORT).show();
	}
}
