/*
 * Runs a recharge flow in a WebView. The user picks an amount from a radio group, and the charge
 * button hides the form, shows a loading view and submits an AlipayPostUrlTask on the IO thread
 * pool. showAmountForm and showWebView are static switches between the form and the web page, and
 * both hide the loading view. syncCookies copies a stored token string into the WebView cookie
 * store for a given URL. The back key walks back through web history before leaving, and onDestroy
 * clears both the web history and the cache.
 */
package com.jaltelio.QDReader.ui.v3;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class CMReadAlipayActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;
	TextView backButton;
	Button chargeButton;
	LinearLayout loadingView;
	RelativeLayout alipayLayout;
	RadioGroup amountGroup;
	int amount; 
	Handler handler = new AlipayWebHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window goes full screen only when the stored setting equals "1", ignoring case; a
		// missing setting defaults to "" and keeps the normal window.
		if( SettingsStore.getString("SettingFullScreen", "").equalsIgnoreCase("1") ){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.cmread_alipay_layout);
		amountGroup =(RadioGroup) findViewById(R.id.alipay_amount);
		chargeButton = (Button) findViewById(R.id.startChargeBtn);
		backButton =  (TextView) findViewById(R.id.charge_back);
		alipayLayout =(RelativeLayout) findViewById(R.id.alipay_layout);
		loadingView = (LinearLayout) findViewById(R.id.alipay_loading);
		webView = (WebView) findViewById(R.id.alipay_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient( new AlipayWebViewClient(this) );
		// 2 is WebSettings.LOAD_NO_CACHE, so pages are loaded from the network instead of the
		// cache.
		webView.getSettings().setCacheMode(2);
		// Read once here so amount holds a value even if the user never changes the choice.
		readSelectedAmount(amountGroup) ;
		amountGroup.setOnCheckedChangeListener(new RadioGroupCheckListener(this));
		chargeButton.setOnClickListener(this) ;
		backButton.setOnClickListener(this) ;
	}
	
	static void onAmountChanged(CMReadAlipayActivity obj , RadioGroup group) {
		obj.readSelectedAmount(group);
	}
	
	// the amount is stored in the tag of the checked radio button; falls back to 20
	private void readSelectedAmount(RadioGroup group){
		try{
			// When nothing is checked the id is -1, so findViewById returns null and the resulting
			// exception also falls back to 20; a tag that is not a number does the same.
			int selectRadioId = group.getCheckedRadioButtonId();
			RadioButton radMobile = (RadioButton) findViewById(selectRadioId);
			String str = radMobile.getTag().toString();
			amount = Integer.parseInt(str);
		}catch(Exception e){
			e.printStackTrace();
			amount = 20;
		}
	}
	
	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    webView.clearHistory();
	    webView.clearCache(true);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back steps through web pages first, and falls to the default handling only when no
			// history is left.
			if (webView.canGoBack()) {
				webView.goBack();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	
	static void showAmountForm(CMReadAlipayActivity ins){
		ins.amountGroup.setVisibility(View.VISIBLE);
		ins.loadingView.setVisibility(View.GONE);
		ins.webView.setVisibility(View.GONE);
	}
	
	static void showWebView(CMReadAlipayActivity ins){
		ins.amountGroup.setVisibility(View.GONE);
		ins.loadingView.setVisibility(View.GONE);
		ins.webView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.charge_back:
		    finish();
			break;
		case R.id.startChargeBtn:
			   // The form and the web view both stay hidden while the submitted task runs.
			   amountGroup.setVisibility(View.GONE);
			   loadingView.setVisibility(View.VISIBLE);
			   webView.setVisibility(View.GONE);
			   ThreadPools.getIoPool().submit(new AlipayPostUrlTask(this)) ;
				break;
			
			}
	}
	
	/**
	 * 设置cookies
	 * @param ins
	 * @param url
	 * @return */
	static boolean syncCookies(CMReadAlipayActivity ins,String url) {
		// An empty stored token makes the method return false without touching the cookie store.
		String cookieString = SettingsStore.getString("SettingCmreaderToken", "");
		if (cookieString.equals("")) {
			return false;
		}
		// Needs "userPhoneToken=" followed by at least one character and a ';'. For example,
		// "userPhoneToken=abc;" passes, while "userPhoneToken=abc" with no ';' returns false.
		Pattern pattern = Pattern.compile("userPhoneToken=(.+?);");
		Matcher matcher = pattern.matcher(cookieString);
		if (!matcher.find()) {
			return false;
		}

		// 添加version=3参数
		pattern = Pattern.compile("cookies_user_wap_version=3;");
		matcher = pattern.matcher(cookieString);
		// The version cookie is appended only when absent, so repeated calls don't add it twice;
		// "userPhoneToken=abc;" becomes "userPhoneToken=abc;cookies_user_wap_version=3;".
		if (!matcher.find()) {
			cookieString = new StringBuffer(cookieString).append("cookies_user_wap_version=3;").toString(); // 添加参数

		}
		CookieSyncManager.createInstance(ins);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Existing session cookies are removed before the new ones are set.
		cookieManager.removeSessionCookie();
		// split drops the trailing empty piece, so the example above yields two cookies, each set
		// for url.
		String cookies[] = cookieString.split(";");
		for (int i = 0; i < cookies.length; i++) {
			// only the cookie name is logged, never its value
			int nameEnd = cookies[i].indexOf('=');
			Logger.debug("cookie:" + (nameEnd >= 0 ? cookies[i].substring(0, nameEnd) : cookies[i]));
			cookieManager.setCookie(url, cookies[i]);
		}
		// sync writes the cookies to storage before the method reports success.
		CookieSyncManager.getInstance().sync();
		return true;
	}


}
