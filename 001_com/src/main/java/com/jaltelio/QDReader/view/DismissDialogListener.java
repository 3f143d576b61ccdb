/*
 * A dialog button listener whose click only dismisses the dialog that was clicked; it holds the
 * HongBaoView given to it in a final field.
 */
package com.jaltelio.QDReader.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.view.HongBaoView;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final HongBaoView hongBaoView;

    DismissDialogListener(HongBaoView view) {
        hongBaoView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
