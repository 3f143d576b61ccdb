/*
 * Crash report screen. It reads crash details from intent extras and, unless the activity is
 * already finishing, shows a confirm dialog: the send button uses SendReportClickListener and the
 * cancel button uses CrashDialogClickListener. sendReport checks connectivity, records the network
 * type, and posts each non-null field Base64-encoded to the crash upload URL. It shows a toast
 * with the outcome.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.security.util.Base64Util;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.database.HttpHelper;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class CrashActivity extends Activity {

	String content = "";
	String imei = "";
	String phoneModel = "";
	String sdk = "";
	/**
	 * Not taken from the intent; sendReport fills it in just before posting.
	 */
	String network = "";
	String version = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// getStringExtra returns null for a missing extra, and sendReport leaves null fields out
		// of the post.
		content = intent.getStringExtra("content");
		imei = intent.getStringExtra("imei");
		phoneModel = intent.getStringExtra("phonemodel");
		sdk = intent.getStringExtra("sdk");
		version = intent.getStringExtra("version");
		// Skips the dialog when the activity is already finishing.
		if (!isFinishing()) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog
					.setTitle("发送错误报告")
					.setMessage(
							"示例阅读器遇到问题，我们已经创建了一个错误报告，您可以发送给我们，帮助我们改进示例阅读器。我们将会对此报告做深度保密。")
					.disableCancel()
					.setPositiveButton("发送",
							new SendReportClickListener(this))
					.setNegativeButton("取消",
							new CrashDialogClickListener(this));
			confirmDialog.show();
		}
	}

	/**
	 * Returns true only when the post succeeds and the server replies "0", ignoring case. With no
	 * network it shows a toast and returns false without posting.
	 */
	static boolean sendReport(CrashActivity context) {
		if (!HttpHelper.NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
		} else {
			// Stores the literal "wifi" on Wi-Fi; otherwise it stores whatever type string
			// HttpHelper reports.
			if (HttpHelper.NetworkUtil.isWifi(context)) {
				context.network = "wifi";
			} else {
				context.network = HttpHelper.NetworkUtil
						.getNetworkType(context);
			}
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			if (context.content != null) {
				// getBytes uses the platform default charset before Base64 encoding.
				params.add(new BasicNameValuePair("content", Base64Util
						.encode(context.content.getBytes())));
			}

			if (context.imei != null) {
				params.add(new BasicNameValuePair("imei", Base64Util
						.encode(context.imei.getBytes())));
			}

			if (context.phoneModel != null) {
				params.add(new BasicNameValuePair("phonemodel", Base64Util
						.encode(context.phoneModel.getBytes())));
			}

			if (context.sdk != null) {
				params.add(new BasicNameValuePair("sdk", Base64Util
						.encode(context.sdk.getBytes())));
			}

			if (context.network != null) {
				params.add(new BasicNameValuePair("network", Base64Util
						.encode(context.network.getBytes())));
			}

			if (context.version != null) {
				params.add(new BasicNameValuePair("version", Base64Util
						.encode(context.version.getBytes())));
			}

			HttpHelper.HttpResponse2 response = HttpHelper.NetworkUtil.post(context,
					Urls.getUploadCrashUrl(), params);
			// Every condition must hold to succeed. A reply of "1", a null result or a failed
			// response all fall through to the failure toast and false.
			if (response.isSuccess()) {
				String result = response.result;
				if (result != null) {
					if (result.equalsIgnoreCase("0")) {
						Toast.makeText(context, "发送错误报告成功",
								Toast.LENGTH_LONG).show();
						return true;
					}
				}
			}
			Toast.makeText(context, "发送错误报告失败", Toast.LENGTH_LONG).show();
		}

		return false;
	}
}
