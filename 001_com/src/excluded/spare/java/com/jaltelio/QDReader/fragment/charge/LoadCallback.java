/*
 * Receives the payment-method list requested by ChargeFragment.loadData and fills the fragment's
 * MobileChargeView with it, or shows a loading error for a failed or unexpected result.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.components.entity.charge.ChargeChannelResult;
import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.fragment.charge.chargess.MobileChargeView;

class LoadCallback implements RechargeCallback {

    final ChargeFragment fragment;

    LoadCallback(ChargeFragment chargefragment)
    {
        fragment = chargefragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(ChargeMobileResult result) {
        // Stops the spinner before checking the result; a non-zero code or unexpected data
        // shows the loading error.
        fragment.chargeView.setRefreshing(false);
        // Success needs both code 0 and a ChargeChannelResult payload; code 0 with any other data
        // type takes the error branch and shows getResultMessage(0).
        if (result.code == 0 && result.data instanceof ChargeChannelResult) {
            ChargeChannelResult channelResult = (ChargeChannelResult) result.data;
            // bindData runs first with null entries and the fragment's moneyNum, then setDatas
            // adds the channel list; the cast holds while chargeView is the MobileChargeView
            // created in onCreate.
            fragment.chargeView.bindData(null, null, fragment.moneyNum);
            ((MobileChargeView) fragment.chargeView).setDatas(channelResult);
        } else {
            fragment.chargeView.setLoadingError(ErrorCode.getResultMessage(result.code));
        }
    }

    @Override
    public void onError(int code, String message) {
        // The supplied message is not used; the text shown comes only from the code.
        fragment.chargeView.setLoadingError(ErrorCode.getResultMessage(code));
    }
}
