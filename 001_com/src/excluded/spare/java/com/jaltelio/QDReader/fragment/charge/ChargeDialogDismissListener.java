/*
 * Dismiss handler for the QQ pay fragment's charge dialog that re-initialises the fragment's
 * charge view whenever the dialog closes, whether by a button or any other way.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 *
 * 充值弹窗关闭监听
 *
 */
class ChargeDialogDismissListener implements DialogInterface.OnDismissListener {

    ChargeDialogDismissListener(QQPayChargeFragment fragment) {
        this.fragment = fragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, so the view is reset even when no button was pressed.
        fragment.chargeView.initViews();
    }

    private final QQPayChargeFragment fragment;
}
