/*
 * Receives the recharge-status load started by CardPayFragment.refreshData and feeds the result
 * into the fragment's chargeView.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.components.entity.charge.ChargeResponse;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.fragment.charge.chargess.MobileChargeView;

class CardPayLoadListener implements RechargeCallback {
    final CardPayFragment owner;

    CardPayLoadListener(CardPayFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onChargeSuccess(ChargeResponse result) {
        // The indicator stops for every success response, even one with a nonzero resultCode,
        // which leaves the view's data unchanged.
        owner.chargeView.setRefreshing(false);
        if (result.resultCode == 0) {
            // bindData gets only the preset moneyNum from the arguments, then setDatas fills the
            // card data; the cast needs chargeView to be the MobileChargeView built in onCreate.
            owner.chargeView.bindData(null, null, owner.moneyNum);
            ((MobileChargeView) owner.chargeView).setDatas(result);
        }
    }

    @Override
    public void onChargeError(int hResult, String msg) {
        // Shows the text ErrorCode gives for the numeric code; the msg argument is not used.
        owner.chargeView.setLoadingError(ErrorCode.getResultMessage(hResult));
    }

}
