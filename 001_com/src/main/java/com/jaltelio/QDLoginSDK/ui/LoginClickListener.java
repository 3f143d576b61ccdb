package com.jaltelio.QDLoginSDK.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The login button of LoginActivity: hands the account and password to the sign-in service.
 * Stand-in: the sign-in service is not part of this build, so nobody is signed in; the user is
 * told so (or asked to fill in both fields first).
 */
public final class LoginClickListener implements View.OnClickListener {
	final Activity activity;
	final EditText accountInput;
	final EditText passwordInput;

	public LoginClickListener(Activity activity, EditText accountInput, EditText passwordInput) {
		this.activity = activity;
		this.accountInput = accountInput;
		this.passwordInput = passwordInput;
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
