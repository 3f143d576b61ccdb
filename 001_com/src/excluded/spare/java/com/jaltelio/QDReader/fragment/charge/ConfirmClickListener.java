/*
 * Button handler for WeChatPayFragment that starts payment with the JSON pay data fixed at
 * construction, then dismisses the dialog; new pay data needs a new listener instance.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final WeChatPayFragment owner;
    final JSONObject payData;

    ConfirmClickListener(WeChatPayFragment owner, JSONObject payData) {
        this.owner = owner;
        this.payData = payData;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.payWithWeChat(payData);
        dialogInterface.dismiss();
    }
}
