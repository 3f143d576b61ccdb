/*
 * Reports the final outcome of an SMS charge back to SmsChargeFragment. On success with result
 * code 0 it resets the view, logs the result info and detail, and closes the host activity with
 * RESULT_OK. On error it resets the view, then toasts either the message with its code or the
 * pay_result_fail resource for code -9. A success with any other result code does nothing at all.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.app.Activity;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class ChargeResultCallback
        implements RechargeCallback {

    ChargeResultCallback(SmsChargeFragment fragment_) {
        fragment = fragment_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(int code, String message) {
        // The reset comes before the toast here and covers both error branches.
        fragment.chargeView.initViews();
        if (code != -9) {
            // Example: code 7 with message "timeout" shows "timeout(7)".
            QDToast.Show(fragment.getActivity(), message + "(" + code + ")", false);
        } else {
            QDToast.Show(fragment.getActivity(), fragment.a(R.string.pay_result_fail), false);
        }
    }

    @Override
    public void onSuccess(ChargeMobileResult jsonResult) {
        if (jsonResult.resultCode == 0) {
            fragment.chargeView.initViews();
            QDLog.d(jsonResult.resultInfo + "," + jsonResult.resultDetail);
            // RESULT_OK is set before finish() so that the activity that started this screen
            // receives it as the charge result.
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        }
    }

    private final SmsChargeFragment fragment;

}
