/*
 * Resets ChargeFragment's charge view whenever the dialog this listens to is dismissed, whether
 * through a button, a cancel or a programmatic dismiss.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ChargeDismissListener implements DialogInterface.OnDismissListener {
	final ChargeFragment fragment; 
	ChargeDismissListener(ChargeFragment fragment) {
		this.fragment = fragment;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.chargeView.initViews();
	}
}
