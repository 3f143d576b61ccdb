/*
 * Swipe-to-refresh hook for DiscussAreaView that calls loadMessages(false). It skips the call
 * while the view reports a load in progress, so a swipe never starts a second overlapping load.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DiscussAreaRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    final DiscussAreaView view;

    DiscussAreaRefreshListener(DiscussAreaView discussareaview) {
        super();
        view = discussareaview;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onRefresh() {
        if (!view.isLoading()) {
            view.loadMessages(false);
        }
    }
}
