/*
 * Fills the QQ wallet charge view when the product-list request returns. On success it stops the
 * refresh indicator, reads config from extraJson and binds the product list with moneyNum. It then
 * settles the QQ app id and records it in AppIdRecord for the wallet checks in submitPayment. On
 * error it shows ErrorCode's text for the code as a loading error.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.text.TextUtils;

import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.AppIdRecord;

import java.util.ArrayList;

class QQProductLoadCallback
        implements RechargeCallback {

    QQProductLoadCallback(QQPayChargeFragment fragment_) {
        fragment = fragment_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(int code, String message) {
        QDLog.e("message");
        fragment.chargeView.setLoadingError(ErrorCode.getResultMessage(code));
    }

    @Override
    public void onSuccess(ChargeMobileResult mobileResult) {
        fragment.chargeView.setRefreshing(false);
        fragment.parseExtraConfig(mobileResult.extraJson);
        // A non-list payload makes this cast throw, after the refresh indicator has already
        // stopped.
        ArrayList infos = (ArrayList) mobileResult.data;
        fragment.chargeView.bindData(infos, mobileResult.extraJson, fragment.moneyNum);
        // The server's appId replaces the cloud-config value only when it is non-empty.
        if (!TextUtils.isEmpty(mobileResult.appId)) {
            fragment.appId = mobileResult.appId;
        }
        // Runs on every successful load, so a reply without an appId records again the value
        // already held. Unlike the PayPal callback, no tip is set.
        AppIdRecord.getInstance().setQQWalletAppId(fragment.appId);
    }

    private final QQPayChargeFragment fragment;
}
