/*
 * Rebuilds the search URL and reloads the search item list from page 1 on a swipe refresh,
 * clearing the load-more-complete flag before the request.
 */
package com.jaltelio.QDReader.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.net.URLEncoder;

class SearchItemRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SearchItemView view;

    SearchItemRefreshListener(SearchItemView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onRefresh() {
        view.activity.page = 1;
        String keyword = "";
        // An empty keyword yields no "&key=" part in either URL branch below.
        if (!TextUtils.isEmpty(view.activity.keyword)) {
            keyword = "&key=" + URLEncoder.encode(view.activity.keyword);
        }

        // An empty searchUrl builds the address from searchPathPrefix plus the keyword parameter
        // through Urls; otherwise the parameter is appended to searchUrl. With prefix "p" and
        // keyword "x", the first branch passes "p&key=x".
        String url = view.activity.searchUrl.length() == 0 ? Urls.getBookStoreSearchWithBookListUrl(view.activity.searchPathPrefix + keyword) : view.activity.searchUrl + keyword;
        view.setLoadMoreComplete(false);
        view.requestSearchPage(url, true, false);
    }
}
