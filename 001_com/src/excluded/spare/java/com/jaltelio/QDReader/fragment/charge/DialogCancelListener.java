/*
 * Button handler for AlipayChargeFragment that resets its loading dialog with initViews and
 * dismisses the clicked dialog; unlike CloseDialogListener it does not call resetViews.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final AlipayChargeFragment owner;

    DialogCancelListener(AlipayChargeFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.loadingDialog.initViews();
        dialogInterface.dismiss();
    }
}
