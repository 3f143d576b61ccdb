/*
 * Closes the payment screen when the attached view is clicked, with no result set.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
	final SmartAlipayActivity activity;

	CloseClickListener(SmartAlipayActivity smartAlipayActivity)
	{
		activity = smartAlipayActivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
