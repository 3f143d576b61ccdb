package com.jaltelio.QDLoginSDK.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * The QQ icon of LoginActivity: signs in through the QQ account.
 * Stand-in: the sign-in service is not part of this build, so nobody is signed in; the user is
 * told so.
 */
public final class QqLoginClickListener implements View.OnClickListener {
	final Activity activity;

	public QqLoginClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(activity, "QQ登录不可用", Toast.LENGTH_SHORT).show();
	}
}
