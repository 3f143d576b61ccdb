/*
 * Restarts the browser's page load when the connection comes back. It acts only when the refresh
 * layout and web view exist, no load is already running and the layout is visible (0). In that
 * case it shows the refresh spinner and reloads.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.service.ConnectedListener;

class BrowserRefreshHandler implements ConnectedListener {
    final BrowserActivity browserActivity;

    BrowserRefreshHandler(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onConnected() {
        // The getIsLoading check keeps a reconnect from starting a second reload while one is
        // still in progress.
        if (this.browserActivity.refreshLayout != null && this.browserActivity.webView != null && !this.browserActivity.refreshLayout.getIsLoading() && this.browserActivity.refreshLayout.getVisibility() == 0) {
            this.browserActivity.refreshLayout.setRefreshing(true);
            this.browserActivity.webView.reload();
        }
    }
}
