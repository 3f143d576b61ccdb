package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * Back button of the pull-to-refresh screen's top bar: hands the click to the activity's onTopBarBackClick.
 */
final class PullToRefreshTopBarListener implements View.OnClickListener {
    private final QDUIComponentPullToRefreshActivity activity;

    PullToRefreshTopBarListener(QDUIComponentPullToRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTopBarBackClick(view);
    }
}
