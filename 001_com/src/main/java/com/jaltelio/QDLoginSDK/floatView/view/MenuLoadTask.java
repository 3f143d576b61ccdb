package com.jaltelio.QDLoginSDK.floatView.view;

import android.os.AsyncTask;

/**
 * Fetches the messages in the background when the floating view shows (the request metadata is
 * the one parameter), then marks unread messages and, when showPopup is set, shows the new pop-up
 * message.
 */
final class MenuLoadTask extends AsyncTask<String, Void, Boolean>
{
	final FloatView floatView;
	final boolean showPopup;

	MenuLoadTask(FloatView floatView, boolean showPopup)
	{
		this.floatView = floatView;
		this.showPopup = showPopup;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		return floatView.handleResponse(floatView.appContext, params[0]);
	}

	@Override
	protected void onPostExecute(Boolean inserted)
	{
		if (inserted != null && inserted.booleanValue())
		{
			floatView.setmHasNewMsg(true);
		}
		if (showPopup)
		{
			floatView.setPendingMsg(true, null);
		}
	}
}
