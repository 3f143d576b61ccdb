/*
 * Handles the response to a charge product list request for the Alipay fragment. On success it
 * stops the refresh indicator, hands the raw response JSON to the fragment, then binds the product
 * list, that same JSON and the fragment's moneyNum to the list view. On error it shows a message
 * looked up from the error code.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.components.entity.charge.ChargeListResult;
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
class ChargeListCallback implements RechargeCallback {

    ChargeListCallback(AlipayChargeFragment fragment) {
        this.fragment = fragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(ChargeMobileResult result) {
        // Results of any other ChargeMobileResult subtype are ignored, and the refresh indicator
        // is then left running.
        if (result instanceof ChargeListResult) {
            fragment.chargeListView.setRefreshing(false);
            ChargeListResult mobileResult = (ChargeListResult) result;
            // Called before bindData, so the fragment has handled the order JSON before the list
            // is drawn.
            fragment.onOrderResult(mobileResult.dataJson);
            ArrayList<ChargeProduct> tPayChannelOrderItems = mobileResult.chargeItems;
            fragment.chargeListView.bindData(tPayChannelOrderItems, mobileResult.dataJson, fragment.moneyNum);
        }
    }

    @Override
    public void onError(int code, String message) {
        QDLog.e("message");
        // The shown text depends only on the code; the message argument is not displayed.
        fragment.chargeListView.setLoadingError(ErrorCode.getResultMessage(code));
    }

    private final AlipayChargeFragment fragment;
}
