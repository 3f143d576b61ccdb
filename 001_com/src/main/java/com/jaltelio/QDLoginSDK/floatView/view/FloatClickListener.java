package com.jaltelio.QDLoginSDK.floatView.view;

import android.view.View;

/**
 * A tap on the float icon (not a drag) opens or folds its menu.
 */
final class FloatClickListener implements View.OnClickListener
{
	final FloatView floatView;

	FloatClickListener(FloatView floatView)
	{
		this.floatView = floatView;
	}

	@Override
	public void onClick(View v)
	{
		if (floatView.isDragging)
		{
			return;
		}
		boolean open = floatView.menuLayout.getVisibility() != View.VISIBLE;
		floatView.menuLayout.setVisibility(open ? View.VISIBLE : View.GONE);
		if (open)
		{
			floatView.handler.sendEmptyMessage(FloatHandlerCallback.MSG_SHOW);
		}
	}
}
