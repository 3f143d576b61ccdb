package com.jaltelio.QDLoginSDK.floatView.view;

import android.view.View;

/**
 * The menu's home button: opens the website.
 */
final class HomeClickListener implements View.OnClickListener
{
	final FloatView floatView;

	HomeClickListener(FloatView floatView)
	{
		this.floatView = floatView;
	}

	@Override
	public void onClick(View v)
	{
		floatView.menuLayout.setVisibility(View.GONE);
		floatView.openWebsite();
	}
}
