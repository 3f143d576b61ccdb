/*
 * Handles the reply to an SMS verification charge request: a code-0 reply of type SMSVerification
 * opens ChargeFragment's code-entry dialog with the returned text, while another type or an error
 * resets the charge view and shows a toast; a non-zero code does nothing.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class ChargeSmsCallback implements RechargeCallback {
	final ChargeFragment fragment;
	ChargeSmsCallback(ChargeFragment fragment) {
		this.fragment = fragment; 
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onSuccess(ChargeMobileResult result) {
		String smsStr;
		if (result.code == 0) { 
			// A null type counts as a mismatch, so a code-0 reply without type SMSVerification
			// ends as a payment failure.
			if (result.type == null || !(result.type.equals("SMSVerification"))) {
				fragment.chargeView.initViews();
				QDToast.Show(fragment.getActivity(), fragment.a(R.string.pay_result_fail),false);
			} else {
				smsStr = (String) result.data;
				fragment.showVerifyCodeDialog(smsStr);
				return;
			} 
		} 
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		QDLog.d(errorCode+"");
		fragment.chargeView.initViews();
		// Code -9 gets the generic failure text; otherwise the toast reads the message plus the
		// code in parentheses.
		if (errorCode != -9) {
			QDToast.Show(fragment.getActivity(), errorMsg + "(" + errorCode + ")",false);
		} else {
			QDToast.Show(fragment.getActivity(), fragment.a(R.string.pay_result_fail),false);
		}
	}
}
