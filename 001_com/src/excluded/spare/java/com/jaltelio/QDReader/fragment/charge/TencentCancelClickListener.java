/*
 * Negative button handler for the Tencent pay promotion dialog when payStatus is 0: it resets the
 * fragment's charge view and closes the dialog without opening the payment page.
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
class TencentCancelClickListener implements DialogInterface.OnClickListener {

    TencentCancelClickListener(TencentPayFragment fragment) {
        this.fragment = fragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.chargeView.initViews();

        dialog.dismiss();
    }

    /**
     * Fragment whose chargeView is read on each click.
     */
    private final TencentPayFragment fragment;
}
