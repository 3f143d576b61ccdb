package com.jaltelio.QDReader.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pulling CircleFansReadingActivity's list down reloads its first page.
 */
final class FansReadingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final CircleFansReadingActivity activity;

    FansReadingRefreshListener(CircleFansReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshData();
    }
}
