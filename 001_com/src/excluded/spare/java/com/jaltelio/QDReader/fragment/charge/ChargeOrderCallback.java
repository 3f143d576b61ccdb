/*
 * Handles a charge order reply: success opens the order's payment data in a browser; errors reset
 * the charge view and show a toast.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.entity.charge.RechargeOrder;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class ChargeOrderCallback  implements RechargeCallback {

	final ChargeFragment fragment;
	ChargeOrderCallback(ChargeFragment fragment) {
		this.fragment = fragment;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onSuccess(ChargeMobileResult result) {
		String chargeUrl;
		// Only code 0 is acted on; any other code leaves the view and screen unchanged. The host
		// must be a BaseActivity for openBrowser.
		if (result.code == 0) {
			chargeUrl = ((RechargeOrder)result.data).payData;
			fragment.chargeView.initViews();
			((BaseActivity) fragment.getActivity()).openBrowser(chargeUrl);
		} 
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		fragment.chargeView.initViews();
		// Code -9 shows the generic failure text; any other code shows the server message with the
		// code, e.g. "msg(3)".
		if (errorCode != -9) {
			QDToast.Show(fragment.getActivity(), errorMsg + "(" + errorCode + ")",false);
		} else {
			QDToast.Show(fragment.getActivity(), fragment.a(R.string.pay_result_fail),false);
		}
	}
}
