/*
 * Shows the account balance and tip after a treasure-box payment and decides whether to offer
 * opening the box. onCreate reads PayType and OrderId from the intent, binds the views with both
 * box-related views hidden, and calls requestPayInfo, which also runs on every onResume and
 * through reloadPayInfo. The response goes to a PayInfoCallback holding this activity; showBalance
 * expects payJson to be set and fills the views from it.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.BookDataSource;
import com.jaltelio.QDReader.core.HttpClient2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.util.DebugLog;
import com.jaltelio.QDReader.util.UrlConstants;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultOfPayForTreasureBox extends BaseActivity {

	JSONObject payJson;
	BaseActivity activity;
	TextView countView;
	TextView resultView;
	TextView backButton;
	TextView continuePayButton;
	TextView refreshButton;
	TextView openButton;
	ImageView firstPayImage;
	LinearLayout contentLayout;
	LoadingDialog progressDialog;
	/**
	 * 0 means no pay type was passed, and then no paytype parameter is sent.
	 */
	int payType = 0;
	String orderId ;
	int statusCode = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultofpay_for_treasurebox);
		activity = this;
		payType =getIntent().getIntExtra("PayType", 0);
		orderId = getIntent().getStringExtra("OrderId");
		progressDialog = new LoadingDialog(this);
		
		contentLayout = (LinearLayout) findViewById(R.id.content_of_firstpay_event);
		backButton = (TextView) findViewById(R.id.payResultbtnBack);
		resultView = (TextView) findViewById(R.id.resultofpay);
		countView = (TextView) findViewById(R.id.count);
		continuePayButton = (TextView) findViewById(R.id.continuepay);
		refreshButton = (TextView) findViewById(R.id.refresh);	
		openButton = (TextView) findViewById(R.id.open);
		firstPayImage = (ImageView) findViewById(R.id.first_pay);
		
		continuePayButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		firstPayImage.setOnClickListener(clickListener);
		openButton.setOnClickListener(clickListener);
		
		firstPayImage.setVisibility(View.GONE);
		openButton.setVisibility(View.GONE);
		requestPayInfo();
	}

	/**
	 * Built at construction, before onCreate registers it on the five clickable views.
	 */
	View.OnClickListener clickListener = new PayResultClickListener(this);
	
	/**
	 * Static and package-visible so helper classes can trigger the private request.
	 */
	static void reloadPayInfo(ResultOfPayForTreasureBox resultOfPayForTreasureBox) {
		resultOfPayForTreasureBox.requestPayInfo();
	}

	private void requestPayInfo() {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Parameters are sent only when present; PayType 0 with OrderId "A1" sends only orderid.
		if(payType != 0)
		{
			params.add(new BasicNameValuePair("paytype", payType + ""));
		}
		if(orderId != null){
			params.add(new BasicNameValuePair("orderid", orderId + ""));
		}
		HttpClient2.request(String.format(UrlConstants.payInfoUrl), (BookDataSource) new PayInfoCallback(this), params);
		
	}
	
	Handler resultHandler = new PayResultHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground refetches the pay info; on first start this follows the
		// request already made in onCreate.
		requestPayInfo();
	}

	protected final void showBalance() {
		try {
			// A missing Balance throws before Tip is read, so the tip stays unchanged; the second
			// try block still runs.
			int balance = payJson.getInt("Balance");
			if (activity.session.userInfo != null) {
				Spanned spanned = Html
						.fromHtml(activity.session.userInfo.userName
								+ getString(R.string.resultofpay_yue)
								+ "<font color='#cb0b3e'>" + balance
								+ "</font>");
				countView.setText(spanned);
			} else {
				// Without user info the balance gets a plain prefix, with no user name and no
				// color.
				countView.setText(getString(R.string.nindangqiandeyue) + balance);
			}
			String tip = payJson.getString("Tip");
			resultView.setText(tip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Written on every call, whatever the campaign state.
			SettingsStore.putString("SettingHasShowFirstPayPop", "1");
			DebugLog.log("Status" + ":" + payJson.optInt("Status") + "," + "IsPloy" + ":" + payJson.optInt("IsPloy"));
			// Both views are hidden first so an earlier visible state is reset when the conditions
			// below no longer hold.
			firstPayImage.setVisibility(View.GONE);
			openButton.setVisibility(View.GONE);
			// Offer the treasure box only to users in the recharge campaign who have not opened it yet
			if (SettingsStore.getString("SetingPloyRechargeSetting", "0").equalsIgnoreCase("1")
					&& SettingsStore.getString("SettingHasOpenTreasureBox", "0").equals("0")) {
				// The campaign flag is compared ignoring case, the opened flag exactly; the opened
				// flag becomes "1" once the opening screen handles a result with IsPloy other than
				// 1.
				firstPayImage.setVisibility(View.VISIBLE);
				openButton.setVisibility(View.VISIBLE);
				trackEvent("ResultOfPayForTreasureBox", "IsPloy", "", "", "", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
