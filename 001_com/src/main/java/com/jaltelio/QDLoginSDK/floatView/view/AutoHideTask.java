package com.jaltelio.QDLoginSDK.floatView.view;

import java.util.TimerTask;

/**
 * The floating view's idle timer: while nobody touches the icon, it folds the menu and dims the
 * icon (on the UI thread, through the view's handler).
 */
final class AutoHideTask extends TimerTask
{
	final FloatView floatView;

	AutoHideTask(FloatView floatView)
	{
		this.floatView = floatView;
	}

	@Override
	public void run()
	{
		floatView.handler.sendEmptyMessage(FloatHandlerCallback.MSG_HIDE);
	}
}
