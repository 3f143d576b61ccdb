/*
 * Loads the label groups for the book list filter screen. A success needs "Result" 0, a "Data"
 * object and a non-empty "labels" array; the labels are then parsed and the start button state is
 * updated. Every other response goes to onFailure with the server "Message", or the passed text
 * when there is none. So every outcome ends with the start button updated.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonRequestCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

class RecomBookListFilterLabelsCallback extends JsonRequestCallback
{

	final RecomBookListFilterActivity activity;

	RecomBookListFilterLabelsCallback(RecomBookListFilterActivity recombooklistfilteractivity)
	{
		activity = recombooklistfilteractivity;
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
		activity.filterRecyclerView.setRefreshing(false);
		activity.filterRecyclerView.setLoadingError(s);
		activity.updateStartButtonState();
	}

	@Override
	public void onJsonSuccess(JSONObject jsonobject, String s, int i)
	{
		int j = jsonobject.optInt("Result", -1);
		String s1 = jsonobject.optString("Message", s);
		// Refreshing is stopped before the branch, so it is cleared on every outcome, including
		// the fall-through to onFailure.
		activity.filterRecyclerView.setRefreshing(false);
		if(j == 0)
		{
			JSONObject data = jsonobject.optJSONObject("Data");
			if(data != null)
			{
				JSONArray labels = data.optJSONArray("labels");
				if(labels != null && labels.length() > 0)
				{
					activity.parseFilterItems(labels);
					activity.updateStartButtonState();
					return;
				}
			}
		}
		onFailure(null, s1);
	}
}
