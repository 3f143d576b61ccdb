package com.jaltelio.QDReader.ui.activity.component;

import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.listener.OnRefreshListener;

/**
 * Refresh listener of the pull-to-refresh screen: hands each refresh to the activity's onRefresh.
 */
final class PullToRefreshListener implements OnRefreshListener {
    private final QDUIComponentPullToRefreshActivity activity;

    PullToRefreshListener(QDUIComponentPullToRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.onRefresh(refreshLayout);
    }
}
