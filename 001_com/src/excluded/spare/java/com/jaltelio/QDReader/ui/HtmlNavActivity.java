/*
 * Passes the incoming intent's URI to UriRouter.handleUri. When it returns 15, the same intent,
 * with its data and extras, is forwarded to MainGroupActivity. The activity finishes in every
 * case.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jaltelio.QDReader.message.UriRouter;

public class HtmlNavActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Uri data = intent.getData();
		int returnValue = UriRouter.handleUri(this, data);
		switch (returnValue) {
		case 15:
			intent.setClass(this, MainGroupActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

		finish();
	}

}
