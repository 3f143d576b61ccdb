/*
 * Forwards any dismissal of the share dialog, whether by the close icon, a touch outside or a
 * completed share, to the dialog's optional DismissCallback.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ShareDialogDismissListener implements DialogInterface.OnDismissListener {
    final ShareDialog shareDialog;

    ShareDialogDismissListener(ShareDialog dialog) {
        shareDialog = dialog;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The callback field is read at dismiss time, so a callback assigned after show() is still
        // honored.
        if (shareDialog.dismissCallback != null) {
            shareDialog.dismissCallback.onDismissed();
        }
    }
}
