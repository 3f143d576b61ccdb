/*
 * Handles the server reply to an SMS charge request for SmsChargeFragment. Result code 0 moves on
 * to the verification-code dialog, passing the reply data as text. Any other result code, and any
 * error, shows a toast and resets the charge view through initViews.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class ChargePayCallback2
        implements RechargeCallback {

    ChargePayCallback2(SmsChargeFragment fragment_) {
        fragment = fragment_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(ChargeMobileResult jsonResult) {
        if (jsonResult.resultCode == 0) {
            // The reply data goes on in its toString() form, so the dialog gets text whatever type
            // the data holds.
            fragment.showVerifyCodeDialog(jsonResult.data.toString());
        } else {
            // A non-zero result code on a success reply is treated like an error: the server's
            // result message is toasted and the view reset.
            QDToast.Show(fragment.getActivity(), jsonResult.resultMessage, false);
            fragment.chargeView.initViews();
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only code -9 swaps the caller's message for the pay_result_fail resource. Every other
        // code shows the message as given, with no code appended.
        if (code != -9) {
            QDToast.Show(fragment.getActivity(), message, false);
        } else {
            QDToast.Show(fragment.getActivity(), fragment.a(R.string.pay_result_fail), false);
        }
        // Runs after both branches, so the charge view is reset whatever the error code was.
        fragment.chargeView.initViews();
    }

    private final SmsChargeFragment fragment;
}
