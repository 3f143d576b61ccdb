package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.entity.SanJiangEntry;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the SanJiang recommendation: "Data" holds the week's "BookInfos" and its
 * "StartDate"/"EndDate" (yyyy-mm-dd). The page's books become one group titled with the date
 * range; the first page replaces the list. An empty page ends the paging.
 */
class SanJiangDataCallback extends ResultCallback {
    final BookStoreSanJiangActivity activity;

    SanJiangDataCallback(BookStoreSanJiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QDHttpResp resp) {
        activity.recyclerView.setRefreshing(false);
        JSONObject json = resp.getJson();
        if (json == null || json.optInt("Result", -1) != 0) {
            activity.recyclerView.setLoadingError(json == null ? resp.getErrorMessage() : json.optString("Message"));
            return;
        }
        JSONObject data = json.optJSONObject("Data");
        JSONArray books = data == null ? null : data.optJSONArray("BookInfos");
        if (activity.pageIndex == 1) {
            activity.entries.clear();
        }
        if (books == null || books.length() == 0) {
            activity.recyclerView.setLoadMoreComplete();
            activity.updateList();
            return;
        }
        String title = activity.formatDateRange(data.optString("StartDate"), data.optString("EndDate"));
        for (int i = 0; i < books.length(); i++) {
            BookStoreItem book = new BookStoreItem(books.optJSONObject(i));
            book.StatId = "sanjiang";
            activity.entries.add(new SanJiangEntry(activity.pageIndex, i == 0, title, book));
        }
        activity.updateList();
    }

    @Override
    public void onError(QDHttpResp resp) {
        activity.recyclerView.setRefreshing(false);
        activity.recyclerView.setLoadingError(resp.getErrorMessage());
    }
}
