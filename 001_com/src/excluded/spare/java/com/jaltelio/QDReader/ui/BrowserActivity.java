/*
 * Hosts a BrowserView as the whole screen. It is opened with the Intent's Url and an isShowBottom
 * flag, default true, for the bottom bar, and key presses and configuration changes go to that
 * view first.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.v3.view.BrowserView;

public class BrowserActivity extends BaseActivity {
	
	BrowserView browserView;
	private boolean showBottom = true;  // 标识是否显示底部控制条,默认显示
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content, or the
		// window rejects it.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);	
		//取出传入的url
		Intent intent=getIntent();
		String Url=intent.getStringExtra("Url");
		showBottom = intent.getBooleanExtra("isShowBottom", true);// 标识 是否显示底部控制条
		browserView = new BrowserView(this,Url,showBottom);
		setContentView(browserView);
		loadingDialog= new LoadingDialog(this, (byte) 0);
	}

	/**
	 * 加载URL
	 */
	public final void loadUrl(String url) {
		// Sends the URL through HttpRequest2 with a BrowserLoginCallback for the response. The
		// browser view is not touched here.
		HttpRequest2.request(url, new BrowserLoginCallback() , false,true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The view gets each key first. Only keys it does not consume reach the default handling.
		if(browserView.onKeyDown(keyCode, event)){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The scroll offset is reset only after the superclass has applied the new configuration.
		browserView.resetScrollOffset();
	}

}
