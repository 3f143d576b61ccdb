/*
 * Dismiss listener for WeChatPayFragment that resets the charge view with initViews each time the
 * dialog closes, by any path, and leaves the dialog itself alone.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final WeChatPayFragment owner;

    DialogDismissListener(WeChatPayFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.chargeView.initViews();
    }
}
