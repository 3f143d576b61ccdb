/*
 * On swipe-to-refresh of the history list, shows a toast when no network is connected or
 * available. In either case it then stops the spinner and reloads the history.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class HistoryRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    final BrowserHistoryActivity historyActivity;

    HistoryRefreshListener(BrowserHistoryActivity historyActivity) {
        this.historyActivity = historyActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onRefresh() {
        // The toast does not stop the reload; loadHistory runs with or without a network.
        if (!NetworkUtil.isNetworkConnected(this.historyActivity) && !NetworkUtil.isNetworkAvailable(this.historyActivity)) {
            QDToast.Show(this.historyActivity, ErrorCode.getResultMessage(-10004), false, DensityUtil.getToastOffset(this.historyActivity));
        }
        // The spinner is turned off before loadHistory runs, so no refreshing indicator shows
        // while the list reloads.
        this.historyActivity.refreshLayout.setRefreshing(false);
        this.historyActivity.loadHistory();
    }
}
