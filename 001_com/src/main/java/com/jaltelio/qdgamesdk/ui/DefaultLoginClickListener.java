package com.jaltelio.qdgamesdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The default (passport) login icon of LoginActivity: signs in with the passport account and
 * password; when the service asks for a verify code, the code hint takes the password field's
 * place in its row.
 * Stand-in: the sign-in service is not part of this build, so no code is asked for and nobody is
 * signed in; the user is told so (or asked to fill in both fields first).
 */
final class DefaultLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final EditText accountInput;
    final TextView passwordLabel;
    final EditText passwordInput;
    final TextView passwordHint;

    DefaultLoginClickListener(LoginActivity activity, EditText accountInput, TextView passwordLabel,
            EditText passwordInput, TextView passwordHint) {
        this.activity = activity;
        this.accountInput = accountInput;
        this.passwordLabel = passwordLabel;
        this.passwordInput = passwordInput;
        this.passwordHint = passwordHint;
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
