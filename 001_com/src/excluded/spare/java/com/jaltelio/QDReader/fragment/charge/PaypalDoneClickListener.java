/*
 * Negative-button listener for the PayPal promotion dialog shown when payStatus is 0. It rebinds
 * the ChargeProductView listeners, resets the view with initViews and dismisses the dialog.
 * Nothing is paid, and the screen is ready for a new choice.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeProductView;

class PaypalDoneClickListener
        implements DialogInterface.OnClickListener {

    PaypalDoneClickListener(PaypalChargeFragment fragment_) {
        fragment = fragment_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((ChargeProductView) fragment.chargeView).bindListeners();
        fragment.chargeView.initViews();
        // Dismissal comes last, after the view is already reset.
        dialogInterface.dismiss();
    }

    private final PaypalChargeFragment fragment;

}
