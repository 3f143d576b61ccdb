package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * The crash dialog's cancel button: closes the screen without sending.
 */
final class CrashDialogClickListener implements DialogInterface.OnClickListener {

	final CrashActivity activity;

	CrashDialogClickListener(CrashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
