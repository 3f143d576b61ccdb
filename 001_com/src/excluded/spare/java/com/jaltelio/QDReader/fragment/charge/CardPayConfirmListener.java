/*
 * Positive-button handler for CardPayFragment's confirm dialog that submits the card recharge
 * using the ChargeInfo the fragment stored before showing the dialog; it makes no dismiss call
 * itself.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class CardPayConfirmListener implements DialogInterface.OnClickListener {
    final CardPayFragment owner;

    CardPayConfirmListener(CardPayFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.submitCardPay();
    }
}
