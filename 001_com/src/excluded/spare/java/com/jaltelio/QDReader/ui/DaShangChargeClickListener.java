/*
 * On click, opens the charge screen from the tip activity without any extras.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

final class DaShangChargeClickListener implements View.OnClickListener {
	final DaShangActivity activity;

	DaShangChargeClickListener(DaShangActivity dashangactivity)
	{
		activity = dashangactivity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(activity, ChargeMainActivity.class);
		activity.startActivity(intent);

	}
}
