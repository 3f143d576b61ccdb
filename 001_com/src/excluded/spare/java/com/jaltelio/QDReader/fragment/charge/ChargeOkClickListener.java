/*
 * Sends the charge SMS chosen when the listener was built: onClick passes the stored which to
 * sendChargeSms and ignores the button index the dialog reports.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ChargeOkClickListener  implements DialogInterface.OnClickListener {
	final ChargeFragment fragment;
	final int which;
	ChargeOkClickListener(ChargeFragment fragment, int which) {
		this.fragment = fragment;
		this.which = which;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.sendChargeSms(this.which);
	}
}
