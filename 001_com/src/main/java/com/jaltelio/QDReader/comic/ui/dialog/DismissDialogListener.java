/*
 * Dismisses the dialog whose button was clicked and ignores a null dialog. showBuyModeDialog uses
 * it for its only, negative button. The activity given to the constructor is kept in a field, but
 * onClick does not use it.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import android.content.DialogInterface;

import com.jaltelio.QDReader.ui.activity.DalsaTorSectionPayActivity;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final DalsaTorSectionPayActivity buyActivity;

	DismissDialogListener(DalsaTorSectionPayActivity activity) {
		this.buyActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
            dialog.dismiss();
        }
	}

}
