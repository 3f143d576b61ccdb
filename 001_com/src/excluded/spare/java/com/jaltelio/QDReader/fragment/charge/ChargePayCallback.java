/*
 * Handles the reply to an SMS payment request: success stores the SMS address and body on
 * ChargeFragment and asks it to show a confirmation dialog, errors reset the charge view and
 * toast.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.entity.charge.SmsPayInfo;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class ChargePayCallback  implements RechargeCallback {
	final ChargeFragment fragment;
	ChargePayCallback(ChargeFragment fragment) {
		this.fragment = fragment; 
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onSuccess(ChargeMobileResult result) { 
		if (result.code == 0) { 
			SmsPayInfo payInfo = (SmsPayInfo)result.data;
			// extraCode must be a decimal integer or parseInt throws NumberFormatException; a
			// non-zero result code does nothing.
			int needConfirm = Integer.parseInt(result.extraCode);
			fragment.smsAddress = payInfo.address;
			fragment.smsBody = payInfo.body;
			fragment.showConfirmDialog(fragment.getStringRes(R.string.tishi), payInfo.message, 0, needConfirm);
		} 
	}

	@Override
	public void onError(int errorCode, String errorMsg) { 
		QDLog.d(errorCode+"");
		fragment.chargeView.initViews();
		// Unlike the order and SMS callbacks, the message here is shown without the code; -9 still
		// maps to the generic failure text.
		if (errorCode != -9) {
			QDToast.Show(fragment.getActivity(), errorMsg,false);
		} else {
			QDToast.Show(fragment.getActivity(), fragment.a(R.string.pay_result_fail),false);
		}
	}
}
