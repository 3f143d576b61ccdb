/*
 * Reads owner.payUrl at click time, so it retries the latest order's URL instead of one captured
 * at construction, then dismisses the clicked dialog.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RetryPayListener implements DialogInterface.OnClickListener {
    final AlipayChargeFragment owner;

    RetryPayListener(AlipayChargeFragment owner) {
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
