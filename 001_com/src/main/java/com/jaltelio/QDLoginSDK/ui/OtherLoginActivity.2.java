package com.jaltelio.qdloginsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import unnamed.HandlerCallback;
import unnamed.WebViewController;

public class OtherLoginActivity extends Activity {
	private WebViewController webController;
	private boolean configurationChanged = false;
	private Handler handler = new Handler(new HandlerCallback(this));

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configurationChanged = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		//软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		Intent intent = getIntent();
		String loginUrl = intent.getStringExtra("loginUrl");
		String titleName = intent.getStringExtra("titleName");
		webController = new WebViewController(this, loginUrl, configurationChanged);
		setContentView(webController.createView(titleName, false));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return (webController != null ? webController.handleKey(keyCode, event) : false) || super.onKeyDown(keyCode, event);
	}
}
