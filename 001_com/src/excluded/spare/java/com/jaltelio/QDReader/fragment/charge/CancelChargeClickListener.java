/*
 * Dialog button handler for the QQ pay fragment: it resets the fragment's charge view and closes
 * the dialog, and submits no charge.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 *
 * 取消充值的listener
 *
 */
class CancelChargeClickListener implements DialogInterface.OnClickListener {

    CancelChargeClickListener(QQPayChargeFragment fragment) {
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
     * The owning fragment; its chargeView is read on each click, so the fragment must have created
     * that view before the dialog is shown.
     */
    private final QQPayChargeFragment fragment;
}
