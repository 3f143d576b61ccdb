/*
 * Dialog button listener for SmsChargeFragment. It cancels the clicked dialog and then resets the
 * fragment's charge view with initViews, putting the charge screen back in its starting state.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class LoadingCancelClickListener
        implements DialogInterface.OnClickListener {

    LoadingCancelClickListener(SmsChargeFragment fragment_) {
        fragment = fragment_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling first runs the dialog's own cancel and dismiss handling before the view is
        // reset.
        dialog.cancel();
        fragment.chargeView.initViews();
    }

    private final SmsChargeFragment fragment;

}
