/*
 * Applies one book-list page response to QDRecomBookListActionView. A non-zero Result shows the
 * server message as an error. Otherwise the Data object becomes the view's homeData, and its book
 * lists are appended for a load-more request or replace the view's list for a fresh load.
 * refreshList then redraws.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

class RecomBookListActionCallback extends QDHttpCallback {
    final QDRecomBookListActionView view;
    final boolean loadMore;

    RecomBookListActionCallback(QDRecomBookListActionView pQDRecomBookListActionView, boolean isLoadMore) {
        view = pQDRecomBookListActionView;
        loadMore = isLoadMore;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(QDHttpResp qdHttpResp) {
        // Also stops the spinner, so a failed request does not leave it running.
        super.onError(qdHttpResp);
        view.setRefreshing(false);
        view.setLoadingError(qdHttpResp.getErrorMessage());
    }

    @Override
    public void onSuccess(QDHttpResp qdHttpResp) {
        // The spinner stops before parsing, whatever the result.
        view.setRefreshing(false);
        JSONObject jsObj = qdHttpResp.getJson();
        JSONObject jsObObject = jsObj.optJSONObject("Data");
        int result = jsObj.optInt("Result");
        String message = jsObj.optString("Message");

        if (result != 0) {
            view.setLoadingError(message);
        } else {
            view.homeData = new com.jaltelio.QDReader.components.entity.BookListHomeData(jsObObject, false);
            if (view.homeData != null) {
                // An empty load-more page marks loading complete; a non-empty one keeps load more
                // enabled and passes the lists to access$800.
                if (loadMore) {
                    if (view.homeData.bookLists != null && view.homeData.bookLists.size() > 0) {
                        view.setLoadMoreComplete(false);
                        QDRecomBookListActionView.access$800(view, view.homeData.bookLists);
                    } else {
                        view.setLoadMoreComplete(true);
                    }
                } else {
                    // On a fresh load the old list is cleared only when the new one has entries,
                    // and the reference is replaced either way, even with a null list.
                    if (view.homeData.bookLists != null && view.homeData.bookLists.size() > 0) {
                        if (view.bookLists != null) {
                            view.bookLists.clear();
                        }
                    }
                    view.bookLists = view.homeData.bookLists;
                }
            }

            view.refreshList();
        }
    }

}
