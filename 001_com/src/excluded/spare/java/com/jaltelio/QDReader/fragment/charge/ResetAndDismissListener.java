/*
 * Button handler for WeChatPayFragment that calls initViews and then resetViews on the charge view
 * before dismissing the clicked dialog.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ResetAndDismissListener implements DialogInterface.OnClickListener {
    final WeChatPayFragment owner;

    ResetAndDismissListener(WeChatPayFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.chargeView.initViews();
        owner.chargeView.resetViews();
        dialogInterface.dismiss();
    }
}
