/*
 * Lets the user type feedback and a contact detail, then posts them to the feedback URL along with
 * a device summary built once in onCreate. Button clicks go through FeedBackClickListener2, and
 * the server reply is handled by FeedBackSubmitCallback. A stored flag decides whether a red-dot
 * marker is shown.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.update.ActivityHolder;
import com.jaltelio.QDReader.util.ApiUrls;

public class SubmitFeedBackActivity extends BaseActivity {

	BaseApplication app2;
	BaseActivity activity;
	TextView searchButton;
	private EditText feedbackInput;
	private EditText contactInput;
	private String deviceInfo = null;
	private View backButton;
	private View submitButton;
	LinearLayout loadingView;
	String userToken = null;
	ImageView redPoint;
	ActivityHolder feedbackSender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, otherwise the window rejects the
		// request.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.submit_feedbcak);

		activity = this;
		feedbackSender = new ActivityHolder(activity);
		userToken = SettingsStore.getString("SettingUserToken", "");
		backButton = findViewById(R.id.btnBack);
		submitButton = (Button) findViewById(R.id.btnSubmitFeedBack);
		searchButton = (TextView) findViewById(R.id.search_btn);
		feedbackInput = (EditText) findViewById(R.id.etFeedBack);
		contactInput = (EditText) findViewById(R.id.etContact);
		loadingView = (LinearLayout) findViewById(R.id.submit_feedback_loading);
		redPoint = (ImageView) findViewById(R.id.icon_red_point);

		app2 = (BaseApplication) getApplication();
		// Fixed "key:value" pairs joined by "|", reused in every submission from this screen.
		deviceInfo = "IMEI:" + app2.imei + "|PhoneModel:" + app2.phoneModel
				+ "|Source:" + app2.channel + "|SDK:" + app2.osVersion
				+ "|VersionCode:" + app2.versionCode + "|VersionName:"
				+ app2.versionName;

		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		String value = SettingsStore.getString(
				"SettingFeedBackNew", "-1");
		// A stored "1" shows the marker and "0" hides it; the default "-1" matches neither,
		// leaving the layout's own visibility.
		if ("1".contains(value)) {
			redPoint.setVisibility(View.VISIBLE);
		} else if ("0".contains(value)) {
			redPoint.setVisibility(View.GONE);
		}
	}

	public final void submitFeedback() {
		String des = feedbackInput.getText().toString();

		// Empty input only shows a prompt and sends nothing.
		if (des.length() <= 0) {
			activity.toaster.show(activity, activity.getString(R.string.qingshuru_nideyijianhejianyi),
					Toast.LENGTH_SHORT);
		} else {
			String desStr = des;
			// Only the subject is cut to 50 characters; e.g. an 80-character text gives "A" +
			// versionName + two spaces + its first 50 characters, while the body keeps all 80.
			if (des.length() > 50)
				desStr = des.substring(0, 50);

			String subject = "A" + app2.versionName + "  " + desStr;

			String contact = contactInput.getText().toString();
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(des)
					.append("||")
					.append(activity.getString(R.string.lianxi_fangshi))
					.append(contact)
					.append(" ;信息统计: (" + deviceInfo + ")");
			String body = stringBuffer.toString();
			// The loading view is shown before the request; hiding it again is left to the
			// callback.
			loadingView.setVisibility(View.VISIBLE);
			HttpRequest2.post(ApiUrls.feedbackUrl, new FeedBackSubmitCallback(
					this, subject, body), null);
		}
	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener is already set
	 * when onCreate attaches it to the buttons.
	 */
	View.OnClickListener clickListener = new FeedBackClickListener2(this);

}
