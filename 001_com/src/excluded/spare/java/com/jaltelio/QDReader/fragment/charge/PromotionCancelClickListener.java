/*
 * Negative-button listener for the PayPal promotion dialog shown when payStatus is 1. A click only
 * resets PaypalChargeFragment's charge view with initViews, so no order is opened and the user can
 * choose again.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class PromotionCancelClickListener
        implements DialogInterface.OnClickListener {

    PromotionCancelClickListener(PaypalChargeFragment fragment_) {
        fragment = fragment_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither the dialog nor the button index is used here.
        fragment.chargeView.initViews();
    }

    private final PaypalChargeFragment fragment;

}
