/*
 * Resets the charge view through ChargeFragment's chargeView when the dialog button this listener
 * is attached to is clicked, whichever button index is reported.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ChargeCancelClickListener implements DialogInterface.OnClickListener {
	final ChargeFragment fragment; 
	ChargeCancelClickListener(ChargeFragment fragment) {
		this.fragment = fragment;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.chargeView.initViews();
	}
}
