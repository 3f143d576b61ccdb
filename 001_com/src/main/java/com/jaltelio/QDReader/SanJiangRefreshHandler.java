package com.jaltelio.QDReader;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on the SanJiang list: loads the first page again.
 */
class SanJiangRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    final BookStoreSanJiangActivity activity;

    SanJiangRefreshHandler(BookStoreSanJiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadData(true);
    }
}
