/*
 * Reloads the search book list from its first page on a swipe refresh: it resets the page counter,
 * rebuilds requestUrl from the activity keyword, clears the load-more-complete flag and issues the
 * request.
 */
package com.jaltelio.QDReader.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.net.URLEncoder;

class SearchBookListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SearchBookListView view;

    SearchBookListRefreshListener(SearchBookListView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onRefresh() {
        view.page = 1;

        String keyword = "";
        // An empty keyword adds no parameter; "a b" becomes "&key=a+b" through URLEncoder.
        if (!TextUtils.isEmpty(view.activity.keyword)) {
            keyword = "&key=" + URLEncoder.encode(view.activity.keyword);
        }
        view.requestUrl = Urls.getBookListSearchUrl(keyword);

        // Reset here because SearchBookListCallback sets it when a load-more page comes back
        // empty.
        view.setLoadMoreComplete(false);
        view.requestData(view.requestUrl, true, false);
    }
}
