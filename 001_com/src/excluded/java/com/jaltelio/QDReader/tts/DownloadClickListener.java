/*
 * Handles the download button of the TTS dialog: it records a tracking event with the user id and
 * IMEI, opens the download URL through the application, starts a device report and closes the
 * dialog.
 */
package com.jaltelio.QDReader.tts;

import android.content.DialogInterface;

import com.jaltelio.QDReader.ui.BaseApplication;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	private final String url;
	final TtsManager manager;
 

	DownloadClickListener(TtsManager paramTtsManager, String url_) {
		manager = paramTtsManager;
		url=url_;
	}

	static TtsManager getManager(DownloadClickListener listener) {
		return listener.manager;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)

	{
		manager.activity.trackCmfu("tts", "download_tts_apk", "", "", "" + BaseApplication.getInstance().getUserId(),BaseApplication.getInstance().imei + "");
		manager.app.openUrl(url);
		// Dialog clicks arrive on the UI thread, so the report runs on a thread of its own.
		new Thread(new DownloadRunnable(this)).start();
		paramDialogInterface.cancel();
	}
}
