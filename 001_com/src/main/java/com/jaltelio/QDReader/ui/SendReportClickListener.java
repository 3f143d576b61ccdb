package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * The crash dialog's send button: sends the report, then closes the screen.
 */
final class SendReportClickListener implements DialogInterface.OnClickListener {

	final CrashActivity activity;

	SendReportClickListener(CrashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CrashActivity.sendReport(activity);
		activity.finish();
	}
}
