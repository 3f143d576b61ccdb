/*
 * Screen for automatic chapter subscription. It wires the back and help buttons in a title bar and
 * hands the AutoBuyView to init with this activity, which supplies the rest of the screen's
 * behaviour.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.AutoBuyView;

/**
 * 自动订阅Activity
 *
 */
public class AutoBuyActivity extends BaseActivity implements View.OnClickListener {
	private AutoBuyView autoBuyView;//自动订阅View
	private TextView backButton; // 返回按钮
	private TextView titleText; // 标题控件
	private TextView helpButton; // 帮助按钮

	public AutoBuyActivity() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autobuy_activity);
		
		initViews();//初始化Title
		initAutoBuyView();//初始化自动订阅View
	}
	
	// 初始化标题栏的属性
	private void initViews() {
		backButton = (TextView) findViewById(R.id.btnBack);
		titleText = (TextView) findViewById(R.id.title);
		helpButton = (TextView) findViewById(R.id.help);
		titleText.setText(getString(R.string.zidong_dingyue));
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
	}
	
	//初始化自动订阅View
	private void initAutoBuyView(){
		autoBuyView = (AutoBuyView) findViewById(R.id.autobuy_view);
		autoBuyView.init(this);
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack: 
			finish();
			break;
		case R.id.help:
			// The help page opens in BrowserActivity with the auto-buy help URL, and isShowBottom
			// is set to true.
			Intent intent = new Intent(this,BrowserActivity.class);
			intent.putExtra("Url", Urls.getAutoBuyHelpUrl());
			intent.putExtra("isShowBottom",true);
			startActivity(intent);
			break;
			
		}
	}
}
