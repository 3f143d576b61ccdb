/*
 * Handles the charge product list response for the Tencent pay fragment. On success it stops the
 * refresh indicator, passes the response JSON to the fragment, then binds the products, the JSON
 * and moneyNum to the charge view. On error it shows a message for the code.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.entity.charge.ChargeProduct;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

/**
 *
 * 充值列表获取回调
 *
 */
class TencentChargeListCallback implements RechargeCallback {

    TencentChargeListCallback(TencentPayFragment fragment) {
        this.fragment = fragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(ChargeMobileResult result) {

        fragment.chargeView.setRefreshing(false);

        fragment.onOrderResult(result.dataJson);
        // This is an unchecked cast: at runtime it only checks that data is an ArrayList, not the
        // element types, and a null data passes through. Unlike ChargeListCallback, the result
        // subtype is not tested first.
        ArrayList<ChargeProduct> chargeItems = (ArrayList<ChargeProduct>) result.data;
        fragment.chargeView.bindData(chargeItems, result.dataJson, fragment.moneyNum);
    }

    @Override
    public void onError(int code, String message) {
        QDLog.e("message");
        // Only the code decides the displayed text.
        fragment.chargeView.setLoadingError(ErrorCode.getResultMessage(code));
    }

    private final TencentPayFragment fragment;
}
