/*
 * Dialog button handler for WeChatPayFragment that returns its charge view to the initial state
 * through initViews and then dismisses the clicked dialog, so the view is reset before the dialog
 * closes.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class CancelClickListener implements DialogInterface.OnClickListener {
    final WeChatPayFragment owner;

    CancelClickListener(WeChatPayFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.chargeView.initViews();
        dialogInterface.dismiss();
    }
}
