/*
 * Consumes the search book-list HTTP response. It parses Data.BookList into the view's extraList
 * using the current keyword, ends the loading state, and merges that page into dataList according
 * to the two flags fixed at construction. clearExisting empties dataList first. loadMore appends
 * the page, or marks load-more complete when the page is empty. updateAdapter then redraws.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchBookListCallback extends QDHttpCallback {
    final SearchBookListView view;
    final boolean clearExisting;
    final boolean loadMore;

    SearchBookListCallback(SearchBookListView view, boolean clearExisting, boolean loadMore) {
        this.view = view;
        this.clearExisting = clearExisting;
        this.loadMore = loadMore;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp result) {
        super.onSuccess(result);

        JSONObject aJson = result.getJson();
        if (aJson != null) {
            try {
                // A missing Data object makes this throw, and the catch turns that into
                // setLoading(false) with dataList left as it was.
                JSONArray jsonArray = aJson.optJSONObject("Data").optJSONArray("BookList");
                view.extraList.clear();
                view.extraList = SearchBookListView.parseBookList(view.activity.keyword, jsonArray);
                // setLoading(false) is reached here when parsing succeeds, and in the catch otherwise.
                view.setLoading(false);

                if (clearExisting) {
                    view.dataList.clear();
                }
                // Trace: clearExisting true with loadMore false replaces the list with the new
                // page; clearExisting false with loadMore true and 0 books leaves dataList
                // unchanged and calls setLoadMoreComplete(true).
                if (loadMore) {
                    if (view.extraList.size() > 0) {
                        view.dataList.addAll(view.extraList);
                    } else {
                        view.setLoadMoreComplete(true);
                    }
                } else {
                    view.dataList.addAll(view.extraList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.setLoading(false);
            }
            // Runs after both a parsed page and a caught failure, but not when the response
            // carries no JSON.
            view.updateAdapter();
        }
    }
}
