/*
 * Starts fetching the next page of the search book list when the list signals a load-more, writing
 * a debug marker to the log before delegating to the view's loadNextPage.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

class SearchBookListLoadMoreListener implements LoadMoreListener {
    final SearchBookListView view;

    SearchBookListLoadMoreListener(SearchBookListView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onLoadMore() {
        QDLog.d("-----------开始进行上拉加载更多了---------------");

        view.loadNextPage();
    }
}
