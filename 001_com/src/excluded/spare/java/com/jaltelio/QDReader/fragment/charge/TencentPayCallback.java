/*
 * Handles the response to a Tencent pay order submission. A success with resultCode 0 forwards its
 * JSON data to the fragment's showPromotion, which either opens the payment Url at once or asks
 * through a dialog first. An error shows a toast and resets the charge view.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class TencentPayCallback implements RechargeCallback {

    TencentPayCallback(TencentPayFragment fragment) {
        this.fragment = fragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(ChargeMobileResult result) {

        // A non-zero resultCode is ignored here, so no toast is shown and the view is not reset.
        if (result.resultCode == 0) {
            JSONObject jsonObject = (JSONObject) result.data;
            fragment.showPromotion(jsonObject);
        }
    }

    @Override
    public void onError(int code, String message) {

        // Code -9 gets the generic pay failure text; any other code shows the message with the
        // code in parentheses, e.g. message "timeout" with code 5 gives "timeout(5)".
        if (code == -9) {
            QDToast.Show(fragment.getActivity(), fragment.a(R.string.pay_result_fail), false);

        } else {

            QDToast.Show(fragment.getActivity(), message + "(" + code + ")", false);
        }

        // Runs after both error branches.
        fragment.chargeView.initViews();
    }

    private final TencentPayFragment fragment;
}
