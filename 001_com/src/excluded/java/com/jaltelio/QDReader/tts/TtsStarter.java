/*
 * A Runnable that creates a device info reporter for the application held by the listener's reader
 * and calls report.
 */
package com.jaltelio.QDReader.tts;

import com.jaltelio.QDReader.imagecache.DeviceInfoReporter;

final class TtsStarter implements Runnable {
	
	final DownloadClickListener host;

	TtsStarter(DownloadClickListener listener) {
		host = listener;
	}

	@Override
	public final void run()
	{
		new DeviceInfoReporter(host.reader.application).report();
	}
}
