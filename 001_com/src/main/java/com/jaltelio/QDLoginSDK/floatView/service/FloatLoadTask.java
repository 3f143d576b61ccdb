package com.jaltelio.QDLoginSDK.floatView.service;

import android.os.AsyncTask;

/**
 * Fetches the service's messages in the background (the request metadata is the one parameter)
 * and hands the result to the floating view: the unread mark when new messages came, and, when
 * showPopup is set, the new pop-up message that the service picked, which the view shows.
 */
final class FloatLoadTask extends AsyncTask<String, Void, Boolean>
{
	final FloatViewService service;
	final boolean showPopup;

	FloatLoadTask(FloatViewService service, boolean showPopup)
	{
		this.service = service;
		this.showPopup = showPopup;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		return service.handleResponse(service, params[0]);
	}

	@Override
	protected void onPostExecute(Boolean inserted)
	{
		if (service.floatView == null)
		{
			return;
		}
		if (inserted != null && inserted.booleanValue())
		{
			service.floatView.setmHasNewMsg(true);
		}
		if (showPopup && service.hasPopup)
		{
			service.floatView.setPendingMsg(true, service.pendingMsg);
		}
	}
}
