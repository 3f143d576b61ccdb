/*
 * Resets SmsChargeFragment's charge view with initViews whenever the attached dialog is dismissed,
 * whether a button, a cancel or code closed it.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class LoadingDismissListener
        implements DialogInterface.OnDismissListener {

    LoadingDismissListener(SmsChargeFragment fragment_) {
        fragment = fragment_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every kind of dismissal, not just for one button.
        fragment.chargeView.initViews();
    }

    private final SmsChargeFragment fragment;

}
