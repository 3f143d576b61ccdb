/*
 * A dialog button handler that only dismisses its dialog; the BrowserHistoryActivity reference it
 * keeps is not used in onClick.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.BrowserHistoryActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BrowserHistoryActivity historyActivity;

    DismissDialogListener(BrowserHistoryActivity historyActivity) {
        this.historyActivity = historyActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The null check covers callers that pass no dialog, and the button index is not used.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
