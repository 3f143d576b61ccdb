/*
 * Negative-button handler for CardPayFragment's confirm dialog that only resets the charge view
 * with initViews; unlike CancelClickListener it makes no dismiss call of its own.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class CardPayCancelListener implements DialogInterface.OnClickListener {
    final CardPayFragment owner;

    CardPayCancelListener(CardPayFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.chargeView.initViews();
    }
}
