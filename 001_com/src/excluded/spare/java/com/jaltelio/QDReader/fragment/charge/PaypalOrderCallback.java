/*
 * Receives the goods-detail reply for a PayPal order. A success passes the whole result to
 * PaypalChargeFragment.handlePromotion, whatever its result code. An error toasts either the
 * message with its code in parentheses or the pay_result_fail resource for code -9, then resets
 * the charge view.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class PaypalOrderCallback
        implements RechargeCallback {

    PaypalOrderCallback(PaypalChargeFragment fragment_) {
        fragment = fragment_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (code != -9) {
            QDToast.Show(fragment.getActivity(), message + "(" + code + ")", false);
        } else {
            QDToast.Show(fragment.getActivity(), fragment.a(R.string.pay_result_fail), false);
        }
        // The reset runs after both toast branches, so the user can pick a product again.
        fragment.chargeView.initViews();
    }

    @Override
    public void onSuccess(ChargeMobileResult jsonResult) {
        // handlePromotion reads the result's data as the order string and its extraJson as the
        // source of the promotion fields.
        fragment.handlePromotion(jsonResult);
    }

    private final PaypalChargeFragment fragment;

}
