package com.jaltelio.QDReader.ui.activity;

import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

/**
 * Reaching the end of CircleFansReadingActivity's list loads its next page.
 */
final class FansReadingLoadMoreListener implements QDSuperRefreshLayout.OnLoadMoreListener {
    private final CircleFansReadingActivity activity;

    FansReadingLoadMoreListener(CircleFansReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        activity.loadMoreData();
    }
}
