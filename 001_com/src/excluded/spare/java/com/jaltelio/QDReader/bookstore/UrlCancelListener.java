/*
 * Handles the cancel button of the custom URL dialog by dismissing it. Nothing is saved or
 * applied.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class UrlCancelListener implements DialogInterface.OnClickListener {

    private final DebugUrlHolder owner;

    UrlCancelListener(DebugUrlHolder owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing is the only effect here, so the holder's URLs stay as they were.
        dialogInterface.dismiss();
    }

}
