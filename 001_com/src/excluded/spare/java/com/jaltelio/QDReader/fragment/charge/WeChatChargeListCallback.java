/*
 * Handles the WeChat fragment's charge product list response. On success it stops the refresh
 * indicator and passes the response JSON to the fragment. It then updates the shared WeChat app id
 * when the response carries one, records that id in AppIdRecord, and binds products, JSON and
 * moneyNum to the view. On error it shows a message for the code.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.text.TextUtils;

import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.entity.charge.ChargeProduct;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.AppIdRecord;

import java.util.ArrayList;

/**
 *
 * 充值列表获取回调
 *
 */
class WeChatChargeListCallback implements RechargeCallback {

    WeChatChargeListCallback(WeChatPayFragment fragment) {
        this.fragment = fragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(ChargeMobileResult result) {

        fragment.chargeView.setRefreshing(false);

        fragment.onOrderResult(result.dataJson);
        // This is an unchecked cast: only the ArrayList type is checked at runtime, not the
        // element types.
        ArrayList<ChargeProduct> chargeItems = (ArrayList<ChargeProduct>) result.data;
        //如果appId存在，更新全局的appId
        if (!TextUtils.isEmpty(result.appId)){
            // A null or empty appId keeps the value from cloud config or from an earlier response.
            WeChatPayFragment.appId = result.appId;
        }
        // Runs even without a new id, so after any successful load AppIdRecord matches the static
        // field; submitCharge's install and version checks read it.
        AppIdRecord.getInstance().setAppId(WeChatPayFragment.appId);
        fragment.chargeView.bindData(chargeItems, result.dataJson, fragment.moneyNum);
    }

    @Override
    public void onError(int code, String message) {
        QDLog.e("message");
        // Only the code decides the displayed text.
        fragment.chargeView.setLoadingError(ErrorCode.getResultMessage(code));
    }

    private final WeChatPayFragment fragment;
}
