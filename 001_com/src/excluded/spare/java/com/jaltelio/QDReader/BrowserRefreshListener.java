/*
 * Turns a swipe-to-refresh gesture in BrowserActivity into a reload of its web view.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BrowserRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    final BrowserActivity browserActivity;

    BrowserRefreshListener(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onRefresh() {
        // No network or loading check is made here, so every swipe triggers a reload.
        this.browserActivity.webView.reload();
    }
}
