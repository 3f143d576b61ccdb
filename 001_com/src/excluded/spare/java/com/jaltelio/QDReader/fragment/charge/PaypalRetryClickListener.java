/*
 * Positive-button listener for the PayPal promotion dialog shown when payStatus is 1. It keeps the
 * order string captured when the dialog was built. On click it passes that string to
 * PaypalChargeFragment.showError, which opens it in the browser.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class PaypalRetryClickListener
        implements DialogInterface.OnClickListener {

    PaypalRetryClickListener(PaypalChargeFragment fragment_, String orderId_) {
        fragment = fragment_;
        orderId = orderId_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Which button fired is ignored; only the stored order string is used.
        fragment.showError(orderId);
    }

    private final PaypalChargeFragment fragment;

    private final String orderId;

}
