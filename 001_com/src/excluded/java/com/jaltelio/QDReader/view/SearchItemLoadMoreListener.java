/*
 * Reacts to a load-more on the search item list: it logs a debug marker, sets the activity's page
 * to 1, asks the view to load more, then records a statistics event carrying the current keyword.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

class SearchItemLoadMoreListener implements LoadMoreListener {
    final SearchItemView view;

    SearchItemLoadMoreListener(SearchItemView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onLoadMore() {
        QDLog.d("-----------开始进行上拉加载更多了---------------");

        // The page is written before loadMore runs, so that call sees 1.
        view.activity.page = 1;
        view.loadMore();

        // The event is sent only after loadMore returns.
        StatTracker.trackEvent("qd_G17", false, new EventParam(20161025, view.activity.keyword));
    }
}
