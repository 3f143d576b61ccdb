/*
 * Receives the reply to a QQ wallet order submission. On success, data is cast to a JSONObject and
 * passed to handlePromotion; any exception along that path is logged and the view reset. On error,
 * it toasts either the message with its code or the pay_result_fail resource for code -9, then
 * resets the view.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class QQPayOrderCallback implements RechargeCallback {

    QQPayOrderCallback(QQPayChargeFragment fragment_) {
        fragment = fragment_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(ChargeMobileResult mobileResult) {
        try {
            JSONObject object = (JSONObject) mobileResult.data;
            fragment.handlePromotion(object);
        } catch (Exception e) {
            QDLog.exception(e);
            fragment.chargeView.initViews();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (code != -9) {
            // Example: code 3 with message "busy" shows "busy(3)".
            QDToast.Show(fragment.getActivity(), message + "(" + code + ")", false);
        } else {
            QDToast.Show(fragment.getActivity(), fragment.a(R.string.pay_result_fail), false);
        }
        fragment.chargeView.initViews();
    }

    private final QQPayChargeFragment fragment;

}
