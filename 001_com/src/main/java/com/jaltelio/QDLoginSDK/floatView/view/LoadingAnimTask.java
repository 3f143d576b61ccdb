package com.jaltelio.QDLoginSDK.floatView.view;

import java.util.TimerTask;

/**
 * Ends the notify icon's loading animation that showFloatView starts (on the UI thread).
 */
final class LoadingAnimTask extends TimerTask
{
	final FloatView floatView;

	LoadingAnimTask(FloatView floatView)
	{
		this.floatView = floatView;
	}

	@Override
	public void run()
	{
		floatView.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				floatView.notifyIcon.clearAnimation();
			}
		});
	}
}
