/*
 * Handles the answer to the verifyTradeCode request sent by ConfirmClickListener2 and reaches the
 * fragment through that listener. Code 0 shows the server message, resets the view and closes the
 * activity with RESULT_OK; any other code, or a transport error, shows a message and resets the
 * view, keeping the user on the screen.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.app.Activity;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class PayCallback implements RechargeCallback {

    final ConfirmClickListener2 parent;

    PayCallback(ConfirmClickListener2 confirmclicklistener2)
    {
        parent = confirmclicklistener2;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(ChargeMobileResult result) {
        if (result.code == 0)
        {
            QDToast.Show(parent.fragment.getActivity(), result.message, 0);
            parent.fragment.chargeView.initViews();
            // The caller receives RESULT_OK as this activity's result before it closes.
            parent.fragment.getActivity().setResult(Activity.RESULT_OK);
            parent.fragment.getActivity().finish();
        } else
        {
            QDToast.Show(parent.fragment.getActivity(), result.message , 0);
            parent.fragment.chargeView.initViews();
        }
    }

    @Override
    public void onError(int code, String message) {
        parent.fragment.chargeView.initViews();
        // Code -9 shows the result of a(R.string.pay_result_fail) instead of the supplied message;
        // any other code shows message as given. For example, onError(-9, "x") shows the
        // pay_result_fail text and onError(-1, "x") shows "x".
        switch (code){
            case -9:
                QDToast.Show(parent.fragment.getActivity(),parent.fragment.a(R.string.pay_result_fail) , false);
                break;
            default:
                QDToast.Show(parent.fragment.getActivity(), message, false);
        }

    }
}
