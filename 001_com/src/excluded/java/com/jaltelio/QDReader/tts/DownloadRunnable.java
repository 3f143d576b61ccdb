/*
 * Runs a device report for the owning manager's application; the download listener starts it on a
 * new thread after a download click.
 */
package com.jaltelio.QDReader.tts;

import com.jaltelio.QDReader.update.DeviceReporter;

final class DownloadRunnable implements Runnable{

	DownloadRunnable(DownloadClickListener paramDownloadClickListener) {
		listener = paramDownloadClickListener;
	}

	@Override
	public final void run() {
		new DeviceReporter(DownloadClickListener.getManager(listener).app).report();
	}

	final DownloadClickListener listener;
}
