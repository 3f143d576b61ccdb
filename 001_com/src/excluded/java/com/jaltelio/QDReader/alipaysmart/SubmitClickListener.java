/*
 * Opens the payment page for the URL that SmartAlipayActivity.getAlertUrl returns when the
 * attached view is clicked.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{
	final SmartAlipayActivity activity;

	SubmitClickListener(SmartAlipayActivity smartAlipayActivity)
	{
		activity = smartAlipayActivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.openPayPage(SmartAlipayActivity.getAlertUrl(activity));
	}
}
