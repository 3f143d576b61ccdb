package com.jaltelio.QDLoginSDK.floatView.view;

import android.view.View;

import com.jaltelio.qdgamesdk.resource.ResourceUtil;

/**
 * Shows whether there are unread messages: the red or plain message icon on the menu's message
 * button, and the notify mark on the float icon.
 */
final class VisibilityRunnable implements Runnable
{
	final FloatView floatView;
	final boolean hasNewMsg;

	VisibilityRunnable(FloatView floatView, boolean hasNewMsg)
	{
		this.floatView = floatView;
		this.hasNewMsg = hasNewMsg;
	}

	@Override
	public void run()
	{
		int icon = ResourceUtil.getDrawableId(floatView.appContext, hasNewMsg ? "qd_menu_msg_red" : "qd_menu_msg");
		floatView.msgButton.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		floatView.notifyIcon.setVisibility(hasNewMsg ? View.VISIBLE : View.GONE);
	}
}
