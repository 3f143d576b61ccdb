/*
 * Handles the card-recharge submit result for CardPayFragment. On success with resultCode 0 it
 * resets the view, toasts, sets RESULT_OK and finishes the host activity. On error it resets the
 * view and toasts a message.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.app.Activity;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeResponse;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class CardPayResultListener implements RechargeCallback {
    final CardPayFragment owner;

    CardPayResultListener(CardPayFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onChargeSuccess(ChargeResponse result) {
      // A nonzero resultCode in a success callback does nothing, so the view keeps its current
      // state.
      if (result.resultCode == 0) {
                owner.chargeView.initViews();
                QDToast.Show(owner.getActivity(), owner.getString(R.string.pay_result_success), 1);
                // The result is set before finish so the calling activity receives RESULT_OK.
                owner.getActivity().setResult(Activity.RESULT_OK);
                owner.getActivity().finish();
                QDLog.e(result.resultCode + result.message);
            }
        }

  @Override
    public void onChargeError(int hResult, String msg) {
        owner.chargeView.initViews();
        QDLog.e(String.valueOf(hResult));
        // Code -9 shows the generic failure string; any other code shows the message with the
        // code, so msg "bad card" and code 3 give "bad card(3)".
        if (hResult != -9) {
            QDToast.Show(owner.getActivity(), msg + "(" + hResult + ")", false);
        } else {
            QDToast.Show(owner.getActivity(), owner.getString(R.string.pay_result_fail), false);
        }
    }

}
