/*
 * Button handler for WeChatPayFragment that passes the JSON pay data held since construction to
 * payWithWeChat and then dismisses the clicked dialog, with the same body as ConfirmClickListener.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

class OrderConfirmListener implements DialogInterface.OnClickListener {
    final WeChatPayFragment owner;
    final JSONObject payData;

    OrderConfirmListener(WeChatPayFragment owner, JSONObject payData) {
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
