/*
 * Shows an alert on the buy activity with the stored message, a title and a confirm button. The
 * button's BuyDialogClickListener receives this runnable, so the message and showConfirm fields
 * are there for it to read. showMessageDialog posts it to the activity's handler.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.QDAlertDialog;

final class ShowBuyDialogRunnable implements Runnable {
	final String message;
	final boolean showConfirm;
    final ComicBuyActivity buyActivity;
    
    ShowBuyDialogRunnable(ComicBuyActivity activity, String message, boolean showConfirm){
    	super();
    	this.buyActivity = activity;
    	this.message = message;
    	this.showConfirm = showConfirm;
    }
	
	@Override
	public final void run() {
        // The runnable may run after the activity began finishing, and building a dialog on a
        // finishing activity is skipped.
        if (!this.buyActivity.isFinishing()) {
            QDAlertDialog dialog = new QDAlertDialog(this.buyActivity);
            dialog.setMessage(this.message);
            dialog.setTitle(ComicBuyActivity.stringOf(this.buyActivity, R.string.tishi));
            dialog.setPositiveButton(ComicBuyActivity.stringOf(this.buyActivity, R.string.queren), new BuyDialogClickListener(this));
            dialog.show();
        }
		
	}

}
