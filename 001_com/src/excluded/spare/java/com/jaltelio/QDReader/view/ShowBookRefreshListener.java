/*
 * Connects a SwipeRefreshLayout pull gesture to one ShowBookForNotQdView, so that each pull asks
 * that view to load its book detail again.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Reloads the book detail by calling loadDetail(true) whenever i_ is invoked.
 */
class ShowBookRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    final ShowBookForNotQdView view;

    ShowBookRefreshListener(ShowBookForNotQdView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onRefresh() {
        // BookInfoCallback, which handles detail responses for this view type, ends the refreshing
        // state on both success and error.
        view.loadDetail(true);
    }
}
