package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * "Common" refresh button: hands the click to the activity's onCommonRefreshClick.
 */
final class CommonRefreshClickListener implements View.OnClickListener {
    private final QDUIComponentPullToRefreshActivity activity;

    CommonRefreshClickListener(QDUIComponentPullToRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCommonRefreshClick(view);
    }
}
