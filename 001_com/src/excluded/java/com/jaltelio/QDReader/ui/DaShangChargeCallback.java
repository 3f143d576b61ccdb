/*
 * Reports the tip-screen request's progress to the presenter as status codes and fills the screen
 * once data arrives.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.network.NetworkCallback;
import com.jaltelio.QDReader.network.http.HttpResponse2;

import org.json.JSONObject;

final class DaShangChargeCallback extends NetworkCallback {
	
	final DaShangActivity activity;

	DaShangChargeCallback(DaShangActivity dashangactivity)
	{
		activity = dashangactivity;
	}

	@Override
	public final void onError(HttpResponse2 httpresponse2)
	{
		super.onError(httpresponse2);
		// The status codes are 100 on start, 200 on success and -200 with the response on error.
		activity.presenter.sendStatus(-200, httpresponse2);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		activity.presenter.sendStatus(100);
	}

	@Override
	public final void onSuccess(HttpResponse2 httpresponse2)
	{
		activity.presenter.sendStatus(200);
		
		// The main content is revealed before the JSON is passed to onDataLoaded and then to
		// bindDaojuOptions.
		DaShangActivity.getMainScrollView(activity).setVisibility(0);
		DaShangActivity.getLineImage(activity).setVisibility(0);
		DaShangActivity.getActionBtn(activity).setVisibility(0);
		JSONObject jsonobject = httpresponse2.getJsonObject();
		activity.onDataLoaded(jsonobject);
		activity.bindDaojuOptions(jsonobject);
	}
}
