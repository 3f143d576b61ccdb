package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.NetCallback;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The book-list requests of the older book-list screens.
 */
public class RecomBookListApi {

    /**
     * The label categories that book lists can be filtered by, for the given sex (the "sex" query,
     * as the app's other argus requests send it). Success hands on Data.labels (a JSONArray of
     * {categoryId, categoryName, labels}); a Result other than 0, an answer without labels, or a
     * failed request ends unsuccessful with the message.
     */
    public static void getFilterLabels(Context context, int sexType, final NetCallback callback) {
        String url = Urls.getRecomBookListFilterLabelsUrl() + "?sex=" + sexType;
        new QDHttpClient.Builder().setCacheEnabled(false).build().get(context.toString(), url, new QDHttpCallback() {
            @Override
            public void onSuccess(QDHttpResp resp) {
                JSONObject json = resp == null ? null : resp.getJson();
                if (json == null) {
                    onError(resp);
                    return;
                }
                String message = json.optString("Message");
                JSONObject data = json.optJSONObject("Data");
                JSONArray labels = data == null ? null : data.optJSONArray("labels");
                if (json.optInt("Result", -1) == 0 && labels != null && labels.length() > 0) {
                    callback.onNetCallbackFinish(true, message, null, labels);
                } else {
                    callback.onNetCallbackFinish(false, message, null, null);
                }
            }

            @Override
            public void onError(QDHttpResp resp) {
                callback.onNetCallbackFinish(false, resp == null ? "" : resp.getErrorMessage(), null, null);
            }
        });
    }

    /**
     * The book-list library request of view.RecomBookListWholeView (one page of book lists sorted by
     * listType, 1 update time, 2 collections, 3 book count, and filtered by the comma-joined ids of
     * the picked filter conditions). Its address stands nowhere in the first commit, so no request
     * is made: each call ends unsuccessful.
     */
    public static void getBookLists(Context context, boolean loadMore, int pageSize, int pageIndex, int listType, String filter, NetCallback callback) {
        callback.onNetCallbackFinish(false, "", null, null);
    }
}
