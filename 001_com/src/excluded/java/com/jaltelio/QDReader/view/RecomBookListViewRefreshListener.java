/*
 * Pull-to-refresh handler for RecomBookListView. With a network it reloads from the top with both
 * loading flags set. Without one it marks the view as needing refresh, shows the message for error
 * code -10004 and resets load-more completion.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;

class RecomBookListViewRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    final RecomBookListView owner;

    RecomBookListViewRefreshListener(RecomBookListView param) {
        owner = param;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(owner.getContext())) {
            owner.loadRecomBookList(true, true);
        } else {
            owner.needRefresh = true;
            owner.setLoadingError(ErrorCode.getResultMessage(-10004));
            owner.setLoadMoreComplete(false);
        }
    }
}
