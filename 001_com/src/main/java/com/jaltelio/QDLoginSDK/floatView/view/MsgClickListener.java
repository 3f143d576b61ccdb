package com.jaltelio.QDLoginSDK.floatView.view;

import android.view.View;

/**
 * The menu's message button: loads the stored messages and shows the newest.
 */
final class MsgClickListener implements View.OnClickListener
{
	final FloatView floatView;

	MsgClickListener(FloatView floatView)
	{
		this.floatView = floatView;
	}

	@Override
	public void onClick(View v)
	{
		floatView.menuLayout.setVisibility(View.GONE);
		floatView.loadMessages();
	}
}
