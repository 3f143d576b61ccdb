package com.jaltelio.QDLoginSDK.floatView.view;

import android.view.View;

/**
 * The menu's customer-service button: shows the customer-service dialog.
 */
final class FeedbackClickListener implements View.OnClickListener
{
	final FloatView floatView;

	FeedbackClickListener(FloatView floatView)
	{
		this.floatView = floatView;
	}

	@Override
	public void onClick(View v)
	{
		floatView.menuLayout.setVisibility(View.GONE);
		floatView.showMenuDialog();
	}
}
