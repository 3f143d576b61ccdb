package com.jaltelio.QDLoginSDK.floatView.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The floating view's UI-thread messages: 100 (hide, also sent by the auto-hide timer) folds the
 * menu and dims the icon at its screen edge; 101 (show) brings the icon back to full strength.
 */
final class FloatHandlerCallback implements Handler.Callback
{
	static final int MSG_HIDE = 100;
	static final int MSG_SHOW = 101;
	private static final float DIMMED_ALPHA = 0.5f;

	final FloatView floatView;

	FloatHandlerCallback(FloatView floatView)
	{
		this.floatView = floatView;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_HIDE:
			floatView.menuLayout.setVisibility(View.GONE);
			floatView.windowParams.alpha = DIMMED_ALPHA;
			updateWindow();
			return true;
		case MSG_SHOW:
			floatView.windowParams.alpha = 1.0f;
			updateWindow();
			return true;
		default:
			return false;
		}
	}

	private void updateWindow()
	{
		if (floatView.getParent() != null)
		{
			floatView.windowManager.updateViewLayout(floatView, floatView.windowParams);
		}
	}
}
