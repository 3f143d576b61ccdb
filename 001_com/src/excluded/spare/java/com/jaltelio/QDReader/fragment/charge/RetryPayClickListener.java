/*
 * Button handler for AlipayChargeFragment that restarts payment with the fragment's current
 * payUrl, set by ChargeResultListener when an order is created, and then dismisses the dialog.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RetryPayClickListener implements DialogInterface.OnClickListener {
    final AlipayChargeFragment owner;

    RetryPayClickListener(AlipayChargeFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.startPay(owner.payUrl);
        dialogInterface.dismiss();
    }
}
