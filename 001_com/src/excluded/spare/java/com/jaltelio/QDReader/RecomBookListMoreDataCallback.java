/*
 * Loads a page of recommended book lists. The refresh flag fixed at construction is passed on to
 * the activity with the loaded data. Success needs "Result" 0 and a "Data" key: the array and
 * "count" go to onDataLoaded, then the adapter is refreshed. Any other response goes to onFailure
 * with the server message.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonRequestCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

class RecomBookListMoreDataCallback extends JsonRequestCallback
{

	final boolean refresh;
	final RecomBookListMoreDataActivity activity;

	RecomBookListMoreDataCallback(RecomBookListMoreDataActivity recombooklistmoredataactivity, boolean flag)
	{
		activity = recombooklistmoredataactivity;
		refresh = flag;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		} else
		{
			return;
		}
	}

	@Override
	public void onFailure(QDHttpResp qdhttpresp, String s)
	{
		activity.recyclerView.setRefreshing(false);
		activity.recyclerView.setLoadingError(s);
	}

	@Override
	public void onJsonSuccess(JSONObject jsonobject, String s, int i)
	{
		activity.recyclerView.setRefreshing(false);
		int j = jsonobject.optInt("Result", -1);
		// Both parameters are reused. s becomes the server "Message", falling back to the passed
		// text, and i is overwritten by "count", which defaults to 0.
		s = jsonobject.optString("Message", s);
		i = jsonobject.optInt("count", 0);
		if(j == 0 && jsonobject.has("Data"))
		{
			JSONArray data = jsonobject.optJSONArray("Data");
			activity.onDataLoaded(refresh, data, i);
			activity.refreshAdapter();
			return;
		} else
		{
			onFailure(null, s);
			return;
		}
	}
}
