/*
 * Handles a pull-to-refresh on the QDRecomBookListActionView it holds by resetting that view's
 * page index and then calling its loadData.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RecomBookListActionRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    final QDRecomBookListActionView owner;

    RecomBookListActionRefreshListener(QDRecomBookListActionView param) {
        owner = param;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Resets to page 1 and reloads as a fresh request, not as load-more.
     */
    @Override
    public void onRefresh() {
        // The reset comes before loadData so that the load it starts sees page 1.
        owner.pageIndex = 1;
        owner.loadData(false);
    }
}
