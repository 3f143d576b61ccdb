/*
 * Hands the currently chosen amount back to the calling screen under the "moneyNum" extra with
 * result code 120, then closes the payment screen.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.content.Intent;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{
	final SmartAlipayActivity activity;

	ConfirmClickListener(SmartAlipayActivity smartAlipayActivity)
	{
		activity = smartAlipayActivity;
	}

	@Override
	public final void onClick(View view) {
		final String moneyNum = SmartAlipayActivity.getAmount(activity);
		final Intent i = new Intent();
        i.putExtra("moneyNum", moneyNum);
        activity.setResult(120, i);
        activity.finish();
	}
}
