/*
 * Confirms clearing of browser history: the dialog button calls clearHistory on
 * BrowserHistoryActivity and then dismisses the dialog if one was passed.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class HistoryClearDialogListener implements DialogInterface.OnClickListener {
    final BrowserHistoryActivity historyActivity;

    HistoryClearDialogListener(BrowserHistoryActivity historyActivity) {
        this.historyActivity = historyActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // History is cleared before the dialog is dismissed, and the clicked button index is not
        // used.
        this.historyActivity.clearHistory();
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
