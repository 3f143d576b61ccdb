package com.jaltelio.QDReader.comic.ui.dialog;

import android.content.DialogInterface;

/**
 * Dismisses the clicked dialog; a null dialog is ignored.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final ComicBuyActivity buyActivity;

	DismissDialogListener(ComicBuyActivity activity) {
		this.buyActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
            dialog.dismiss();
        }
	}

}
