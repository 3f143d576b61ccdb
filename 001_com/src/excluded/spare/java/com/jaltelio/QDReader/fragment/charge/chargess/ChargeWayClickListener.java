/*
 * Forwards taps on the payment-method row to the owner's otherChargeWayListener, which shows the
 * list of payment methods.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ChargeWayClickListener implements View.OnClickListener {
    final ChargeProductView owner;

    ChargeWayClickListener(ChargeProductView view)
    {
        this.owner = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onClick(View view)
    {
        // Needs otherChargeWayListener to be set on the owner before the first tap.
        this.owner.otherChargeWayListener.showChargeWayList();
    }
}
