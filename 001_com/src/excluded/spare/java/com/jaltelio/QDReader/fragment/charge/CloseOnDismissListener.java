/*
 * Dismiss listener for AlipayChargeFragment that calls initViews on its loading dialog each time
 * the dialog closes, whether through a button, a cancel or a direct dismiss call.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class CloseOnDismissListener implements DialogInterface.OnDismissListener {
    final AlipayChargeFragment owner;

    CloseOnDismissListener(AlipayChargeFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.loadingDialog.initViews();
    }
}
