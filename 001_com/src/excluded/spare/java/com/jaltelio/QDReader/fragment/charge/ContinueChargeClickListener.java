/*
 * Positive button handler for the QQ pay promotion dialog: it continues the payment by passing the
 * promotion JSON, captured when the dialog was built, to the fragment's payWithQQ, then closes the
 * dialog.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

/**
 *
 * 继续充值的listener
 *
 */
class ContinueChargeClickListener implements DialogInterface.OnClickListener {

    ContinueChargeClickListener(QQPayChargeFragment fragment, JSONObject promotionJson) {
        this.fragment = fragment;
        this.promotionJson = promotionJson;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Payment starts before the dialog is dismissed.
        fragment.payWithQQ(promotionJson);

        dialog.dismiss();
    }

    private final QQPayChargeFragment fragment;
    private final JSONObject promotionJson;
}
