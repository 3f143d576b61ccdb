/*
 * Button handler for AlipayChargeFragment that restores its loading dialog with initViews, then
 * resetViews, and dismisses the clicked dialog only after both calls.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final AlipayChargeFragment owner;

    CloseDialogListener(AlipayChargeFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.loadingDialog.initViews();
        owner.loadingDialog.resetViews();
        dialogInterface.dismiss();
    }
}
