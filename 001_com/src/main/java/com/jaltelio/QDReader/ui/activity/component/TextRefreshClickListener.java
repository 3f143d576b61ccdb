package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * Text refresh button: hands the click to the activity's onTextRefreshClick.
 */
final class TextRefreshClickListener implements View.OnClickListener {
    private final QDUIComponentPullToRefreshActivity activity;

    TextRefreshClickListener(QDUIComponentPullToRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTextRefreshClick(view);
    }
}
