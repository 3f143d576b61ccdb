package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * Sub-text refresh button: hands the click to the activity's onSubTextRefreshClick.
 */
final class SubTextRefreshClickListener implements View.OnClickListener {
    private final QDUIComponentPullToRefreshActivity activity;

    SubTextRefreshClickListener(QDUIComponentPullToRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSubTextRefreshClick(view);
    }
}
