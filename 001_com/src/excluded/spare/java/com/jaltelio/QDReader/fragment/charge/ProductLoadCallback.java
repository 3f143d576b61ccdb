/*
 * Fills the PayPal charge view when the product-list request returns. On success it stops the
 * refresh indicator, lets the fragment read config from extraJson, binds the product list, the
 * extras and moneyNum to the view, and sets the tip. On error it shows the text that ErrorCode
 * gives for the code as a loading error.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

class ProductLoadCallback
        implements RechargeCallback {

    ProductLoadCallback(PaypalChargeFragment fragment_) {
        fragment = fragment_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(int code, String message) {
        QDLog.e("message");
        // Only the numeric code is turned into text; the message passed in is not shown.
        fragment.chargeView.setLoadingError(ErrorCode.getResultMessage(code));
    }

    @Override
    public void onSuccess(ChargeMobileResult jsonResult) {
        fragment.chargeView.setRefreshing(false);
        // Runs before bindData, which reads fragment.moneyNum on the line below.
        fragment.parseExtraConfig(jsonResult.extraJson);
        // data is cast to a raw ArrayList. Any other payload throws here, after the refresh
        // indicator has already been stopped.
        ArrayList infos = (ArrayList) jsonResult.data;
        fragment.chargeView.bindData(infos, jsonResult.extraJson, fragment.moneyNum);
        fragment.chargeView.setTip(jsonResult.tip);
    }

    private final PaypalChargeFragment fragment;

}
