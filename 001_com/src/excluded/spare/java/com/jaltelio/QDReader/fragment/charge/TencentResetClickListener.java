/*
 * Negative button handler for the Tencent promotion dialog when payStatus is 1: it resets the
 * charge view, re-attaches the view's listeners, and closes the dialog without opening the payment
 * page.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 *
 * TENCENTPAY取消充值的listener
 *
 */
class TencentResetClickListener implements DialogInterface.OnClickListener {

    TencentResetClickListener(TencentPayFragment fragment) {
        this.fragment = fragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.chargeView.initViews();

        // TencentCancelClickListener performs only the reset; this listener also re-binds.
        fragment.chargeView.bindListeners();

        dialog.dismiss();

    }

    private final TencentPayFragment fragment;
}
