/*
 * Reads the verification code typed into the dialog's EditText and, if it is not empty, asks
 * ChargeFragment to request the SMS charge with the body stored at construction.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class SmsCodeConfirmListener implements DialogInterface.OnClickListener {
	final ChargeFragment fragment;
	final EditText inputField;
	final String smsBody;

	SmsCodeConfirmListener(ChargeFragment fragment, EditText inputEditText, String smsBody) {
		this.fragment = fragment;
		this.inputField = inputEditText; 
		this.smsBody = smsBody;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String smsVerifyCode = inputField.getText().toString();
		// Only an exactly empty string is rejected; whitespace passes through unchanged. The empty
		// case shows a prompt toast and sends nothing.
		if (smsVerifyCode.equals("")) {
			QDToast.Show(fragment.getActivity(), fragment.a(R.string.qingshuruyanzhengma),5000);
			return;
		}
		fragment.requestSmsCharge(smsBody, smsVerifyCode);
	}
}
