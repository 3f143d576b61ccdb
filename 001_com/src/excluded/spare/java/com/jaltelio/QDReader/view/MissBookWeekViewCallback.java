/*
 * Handles the HTTP response for a MissBookWeekView. On success it replaces the view's
 * missBookItems with items built from the JSON "Data" array and refreshes the view. On error it
 * stops refreshing and shows a toast with the error message. A negative "Result" code is routed
 * through onError.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.entity.MissBookItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONArray;
import org.json.JSONObject;

class MissBookWeekViewCallback extends QDHttpCallback {
	final MissBookWeekView view;
	MissBookWeekViewCallback(MissBookWeekView view)
	{
		super();
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onError(QDHttpResp errorResp) {
		super.onError(errorResp);
		view.setRefreshing(false);
		QDToast.Show(view.context, errorResp.getErrorMessage(), false);
	}
	@Override
	public void onSuccess(QDHttpResp result) {
		super.onSuccess(result);
		// A null response or null JSON only stops refreshing and returns, without calling
		// refreshView.
		if (result == null) {
			view.setRefreshing(false);
			return;
		}
		JSONObject json = result.getJson();
		if (json == null) {
			view.setRefreshing(false);
			return;
		} else {
			// optInt yields 0 when "Result" is missing, so only an explicit negative code counts
			// as failure.
			if (json.optInt("Result") < 0) {
				onError(result);
				return;
			}
			JSONArray dataArray = json.optJSONArray("Data");
			if (dataArray != null) {
				try {
					// An empty array keeps the old list. The list is cleared only when at least
					// one new item arrives.
					if (dataArray.length() > 0) {
						if (view.missBookItems.size() > 0) {
							view.missBookItems.clear();
						}
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject json2 = dataArray.getJSONObject(i);
							MissBookItem item = new MissBookItem(json2);
							view.missBookItems.add(item);
						}
					}
				} catch (Exception e) {
					// A malformed element stops parsing midway and keeps the items added so far;
					// the view is still refreshed afterwards.
					QDLog.exception(e);
				}
			}
		}
		view.refreshView();
	}
}
