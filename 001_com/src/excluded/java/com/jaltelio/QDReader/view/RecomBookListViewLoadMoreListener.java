/*
 * Load-more listener that fetches the next page of collected book lists. It calls loadPage(false)
 * through access$1100, which keeps the page index that parseCollect advanced.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RecomBookListViewLoadMoreListener implements LoadMoreListener {

    final RecomBookListView owner;

    RecomBookListViewLoadMoreListener(RecomBookListView param) {
        owner = param;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onLoadMore() {
        RecomBookListView.access$1100(owner, false);
    }
}
