/*
 * Handles a purchase dialog button: if showBuyTip is set it starts charging with the tag
 * "BuyActivity", otherwise if needLogin is set it starts login.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.BuyActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BuyDialogListener implements DialogInterface.OnClickListener {
    final BuyActivity buyActivity;
    final boolean needLogin;
    final boolean showBuyTip;

    BuyDialogListener(BuyActivity buyActivity, boolean showBuyTip, boolean needLogin) {
        this.buyActivity = buyActivity;
        this.showBuyTip = showBuyTip;
        this.needLogin = needLogin;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // showBuyTip wins when both flags are true; with both false the click does nothing, and
        // the dialog is not dismissed here.
        if (this.showBuyTip) {
            this.buyActivity.charge("BuyActivity");
        } else if (this.needLogin) {
            this.buyActivity.login();
        }
    }
}
