/*
 * Turns a tap in the payUrls list dialog into a new threeGBaseUrl for the whole process.
 */
package com.jaltelio.QDReader.debug;

import android.content.DialogInterface;

import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Stores the picked entry in Urls.threeGBaseUrl, which urlPayButton shows. Then it calls
 * Urls.refreshUrls(true) and refreshes the labels.
 */
class PayUrlDialogListener implements DialogInterface.OnClickListener {
	final DebugClickListener debugClickListener;
	/**
	 * The same array the dialog lists, so which always indexes a valid entry.
	 */
	final String[] urls;

	PayUrlDialogListener(DebugClickListener debugClickListener, String[] urls) {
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
		Urls.threeGBaseUrl = urls[which];
		Urls.refreshUrls(true);
		debugClickListener.debugFragment.refreshButtonTexts();
	}
}
