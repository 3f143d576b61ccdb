/*
 * Network callback for the goods request that drives the activity's charge tip controller and
 * shows or hides the scroll content and title layout depending on the outcome.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.view.View;

import org.json.JSONObject;

import com.jaltelio.QDReader.network.NetworkCallback;
import com.jaltelio.QDReader.network.http.HttpResponse2;

final class AlipayPayCallback extends NetworkCallback
{
	final SmartAlipayActivity activity;
	
	AlipayPayCallback(SmartAlipayActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onError(HttpResponse2 resp)
	{
		// On error the tip shows a failure for this response with code -200, and both the content
		// and the title are hidden.
		SmartAlipayActivity.getChargeTipController(activity).showTip(-200, resp);
		SmartAlipayActivity.getContentScroll(activity).setVisibility(View.GONE);
		SmartAlipayActivity.getTitleLayout(activity).setVisibility(View.GONE);
	}
	
	@Override
	public final void onComplete()
	{
		SmartAlipayActivity.getChargeTipController(activity).setTipState(100);
		SmartAlipayActivity.getContentScroll(activity).setVisibility(View.GONE);
		SmartAlipayActivity.getTitleLayout(activity).setVisibility(View.GONE);
	}
	
	@Override
	public final void onSuccess(HttpResponse2 resp)
	{
		// On success the title becomes visible again and the response body, parsed as JSON, is
		// passed to the activity's loadGoods.
		SmartAlipayActivity.getChargeTipController(activity).setTipState(200);
		SmartAlipayActivity.getTitleLayout(activity).setVisibility(View.VISIBLE);
		JSONObject json = resp.toJsonObject();
		SmartAlipayActivity.loadGoods(activity, json);
	}
}
