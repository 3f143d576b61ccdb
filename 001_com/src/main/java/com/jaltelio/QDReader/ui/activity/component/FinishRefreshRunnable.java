package com.jaltelio.QDReader.ui.activity.component;

/**
 * Posted by the pull-to-refresh screen's onRefresh: closes the refresh header through the
 * activity's finishRefresh.
 */
final class FinishRefreshRunnable implements Runnable {
    private final QDUIComponentPullToRefreshActivity activity;

    FinishRefreshRunnable(QDUIComponentPullToRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishRefresh();
    }
}
