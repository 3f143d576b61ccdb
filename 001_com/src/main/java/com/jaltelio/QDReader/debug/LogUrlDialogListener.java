/*
 * Applies a tap in the stats URL list dialog by handing the entry to StatTracker and relabeling
 * the debug screen.
 */
package com.jaltelio.QDReader.debug;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Changes only the StatTracker URL, so Urls.refreshUrls is not called. The label is read back through
 * StatTracker.getStatUrl.
 */
class LogUrlDialogListener implements DialogInterface.OnClickListener {
	final DebugClickListener debugClickListener;
	/**
	 * The same array the dialog lists, so which always indexes a valid entry.
	 */
	final String[] urls;

	LogUrlDialogListener(DebugClickListener debugClickListener, String[] urls) {
		this.debugClickListener = debugClickListener;
		// Keeps the array by reference; it is not copied.
		this.urls = urls;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * AlertDialog closes itself after a list item is tapped, so this runs once per pick.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		StatTracker.setStatUrl(urls[which]);
		debugClickListener.debugFragment.refreshButtonTexts();
	}
}
