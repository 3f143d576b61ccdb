/*
 * Loads pages of special topic banners into BookStoreSpecialTopicActivity. A reply with Result 0
 * clears the list when pageIndex is 1 and then appends the page's Banner objects. An empty page
 * marks loading complete. The list is then redrawn and a no-network toast may follow. Parse
 * failures take the error path, which shows the response's error message in the list view.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.entity.Banner;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SpecialTopicCallback extends QDHttpCallback {
    final BookStoreSpecialTopicActivity specialTopicActivity;

    SpecialTopicCallback(BookStoreSpecialTopicActivity specialTopicActivity) {
        this.specialTopicActivity = specialTopicActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(QDHttpResp qDHttpResp) {
        super.onError(qDHttpResp);
        // The message is shown after the superclass handling; this path also serves exceptions
        // thrown while parsing in onSuccess.
        specialTopicActivity.topicListView.setLoadingError(qDHttpResp.getErrorMessage());
    }

    @Override
    public void onSuccess(QDHttpResp qDHttpResp) {
        // The spinner stops before parsing, so it is cleared even when the reply is rejected or
        // fails.
        specialTopicActivity.topicListView.setRefreshing(false);
        try {
            JSONObject json = qDHttpResp.getJson();
            if (json != null && json.optInt("Result") == 0) {
                // On page 1 any existing topics are cleared first, so a refresh replaces the list
                // instead of adding to it.
                if (specialTopicActivity.pageIndex == 1 && specialTopicActivity.topicList.size() > 0) {
                    specialTopicActivity.topicList.clear();
                }
                JSONArray optJSONArray = json.optJSONArray("Data");
                // A missing or empty Data array sets load-more complete and leaves the list as it
                // is.
                if (optJSONArray == null || optJSONArray.length() == 0) {
                    specialTopicActivity.topicListView.setLoadMoreComplete(true);
                } else {
                    List arrayList = new ArrayList();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject jSONObject = optJSONArray.getJSONObject(i);
                        arrayList.add(new Banner(jSONObject));
                    }
                    // If every Banner of the page is already present, by Banner equality, the page
                    // is skipped; otherwise the whole page is appended.
                    if (!specialTopicActivity.topicList.containsAll(arrayList)) {
                        specialTopicActivity.topicList.addAll(arrayList);
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON error, such as a Data entry that is not an object, is logged and routed to
            // onError, and refreshList and the toast are skipped.
            QDLog.exception(e);
            onError(qDHttpResp);
            return;
        }
        specialTopicActivity.refreshList();
        // The offline toast appears only when the list view is not already showing an error and
        // both network checks fail.
        if (!specialTopicActivity.topicListView.isShowingError() && !NetworkUtil.isNetworkConnected(specialTopicActivity) && !NetworkUtil.isNetworkAvailable(specialTopicActivity)) {
            QDToast.Show(specialTopicActivity, ErrorCode.getResultMessage(-10004), false, DensityUtil.getToastOffset(specialTopicActivity));
        }
    }

    @Override
    public void onStart() {
        // Only defers to the superclass start handling.
        super.onStart();
    }
}
