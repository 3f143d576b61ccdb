package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the category request. "Data" holds the two category groups in site order (0 first,
 * then 1), each with its "Items" and their "Count"; a group without "Count" counts its items.
 * A failure shows the error view with the message.
 */
class CategoryResponseCallback extends JsonHttpCallback {
    final BookStoreCategoryActivity activity;

    CategoryResponseCallback(BookStoreCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonSuccess(JSONObject json, String message, int code) {
        JSONArray groups = json.optJSONArray("Data");
        if (json.optInt("Result", -1) != 0 || groups == null) {
            onFailure(null, json.optString("Message", message));
            return;
        }
        activity.responseJson = json;
        JSONObject top = groups.optJSONObject(0);
        JSONObject bottom = groups.optJSONObject(1);
        activity.topArray = top == null ? new JSONArray() : top.optJSONArray("Items");
        activity.bottomArray = bottom == null ? new JSONArray() : bottom.optJSONArray("Items");
        activity.topCount = count(top, activity.topArray);
        activity.bottomCount = count(bottom, activity.bottomArray);
        activity.loadingView.setVisibility(View.GONE);
        activity.showCategories();
    }

    private static int count(JSONObject group, JSONArray items) {
        int size = items == null ? 0 : items.length();
        return group == null ? 0 : group.optInt("Count", size);
    }

    @Override
    public void onFailure(QDHttpResp resp, String errMsg) {
        activity.loadingView.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
    }
}
