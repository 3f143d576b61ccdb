package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.BuyActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BuyDialogListener implements DialogInterface.OnClickListener {
    final BuyActivity buyActivity;
    final boolean needLogin;
    final boolean showBuyTip;

    BuyDialogListener(BuyActivity buyActivity, boolean z, boolean z2) {
        this.buyActivity = buyActivity;
        this.showBuyTip = z;
        this.needLogin = z2;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.showBuyTip) {
            this.buyActivity.charge("BuyActivity");
        } else if (this.needLogin) {
            this.buyActivity.login();
        }
    }
}
