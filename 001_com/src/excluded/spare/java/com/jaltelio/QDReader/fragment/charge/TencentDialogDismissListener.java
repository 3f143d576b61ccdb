/*
 * Dismiss handler for the Tencent pay promotion dialog that resets the fragment's charge view
 * whenever the dialog closes, whether by a button or any other way.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 *
 * TENCENTPAY充值弹窗关闭监听
 *
 */
class TencentDialogDismissListener implements DialogInterface.OnDismissListener {

    TencentDialogDismissListener(TencentPayFragment fragment) {
        this.fragment = fragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.chargeView.initViews();
    }

    /**
     * Fragment whose chargeView is reset on dismissal.
     */
    private final TencentPayFragment fragment;
}
