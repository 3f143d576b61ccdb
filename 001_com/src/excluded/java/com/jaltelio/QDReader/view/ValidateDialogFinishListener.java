/*
 * Dialog button handler that finishes the activity owning the validate view whatever button index
 * it receives; the dialog itself is not dismissed here.
 */
package com.jaltelio.QDReader.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ValidateDialogFinishListener implements DialogInterface.OnClickListener {
    final RegisterMobileValidateView view;

    ValidateDialogFinishListener(RegisterMobileValidateView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.activity.finish();
    }
}
