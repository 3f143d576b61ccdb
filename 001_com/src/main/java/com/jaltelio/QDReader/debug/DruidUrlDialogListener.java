/*
 * Writes the tapped entry into Urls.apiBaseUrl, the same field normal_button sets from its edit
 * text, then calls Urls.refreshUrls(true) and relabels the fragment so both the Druid button and
 * that edit text show it.
 */
package com.jaltelio.QDReader.debug;

import android.content.DialogInterface;

import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DruidUrlDialogListener implements DialogInterface.OnClickListener {
	final DebugClickListener debugClickListener;
	final String[] urls;

	DruidUrlDialogListener(DebugClickListener debugClickListener, String[] urls) {
		this.debugClickListener = debugClickListener;
		this.urls = urls;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Urls.apiBaseUrl = urls[which];
		Urls.refreshUrls(true);
		debugClickListener.debugFragment.refreshButtonTexts();
	}
}
