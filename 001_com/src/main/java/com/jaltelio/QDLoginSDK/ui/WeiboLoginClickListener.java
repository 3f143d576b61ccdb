package com.jaltelio.QDLoginSDK.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * The 微博 icon of LoginActivity: signs in through the 微博 account.
 * Stand-in: the sign-in service is not part of this build, so nobody is signed in; the user is
 * told so.
 */
public final class WeiboLoginClickListener implements View.OnClickListener {
	final Activity activity;

	public WeiboLoginClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(activity, "微博登录不可用", Toast.LENGTH_SHORT).show();
	}
}
