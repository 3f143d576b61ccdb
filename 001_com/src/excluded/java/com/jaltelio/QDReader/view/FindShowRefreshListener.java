/*
 * Swipe-to-refresh hook for FindShowView that reloads the discover list with the cache turned off
 * and the refresh indicator shown, by calling loadData(false, true).
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class FindShowRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    final FindShowView view;

    FindShowRefreshListener(FindShowView findshowview) {
        super();
        this.view = findshowview;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onRefresh() {
        view.loadData(false, true);
    }
}
