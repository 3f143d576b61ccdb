/*
 * Positive-button listener for the QQ promotion dialog shown when payStatus is 0. It holds the
 * order JSON and, on click, pays with it through payWithQQ before dismissing the dialog.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

class QQPromotionRechargeClickListener implements DialogInterface.OnClickListener {
    QQPromotionRechargeClickListener(QQPayChargeFragment fragment_, JSONObject object) {
        fragment = fragment_;
        promotionObject = object;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Payment is started before the dialog is dismissed, so the dismiss listener set in
        // handlePromotion runs only after payWithQQ returns.
        fragment.payWithQQ(promotionObject);
        dialog.dismiss();
    }

    private final QQPayChargeFragment fragment;

    private final JSONObject promotionObject;
}
