/*
 * Receives the Alipay PayTask outcome for SmartAlipayActivity. Both callbacks toast the SDK's info
 * text when it is non-empty, and only success also sets result code 120 on the activity, without
 * finishing it.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.app.pay.PayTask;

final class AlipayPayListener implements PayTask.OnPayListener {
	final SmartAlipayActivity activity;

	AlipayPayListener(SmartAlipayActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onPaySuccess(Context context, String paysdkVersion, String info, String extraInfo) {
        if (!TextUtils.isEmpty(info)) {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        }
        // The activity stays open, and Android delivers this result only when the activity later
        // finishes.
        this.activity.setResult(120);
    }

	@Override
    public final void onPayFailed(Context context, String paysdkVersion, String info, String extraInfo) {
        if (!TextUtils.isEmpty(info)) {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        }
    }
}
