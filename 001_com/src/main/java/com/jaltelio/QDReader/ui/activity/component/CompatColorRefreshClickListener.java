package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * Compat-colour refresh button: hands the click to the activity's onCompatColorRefreshClick.
 */
final class CompatColorRefreshClickListener implements View.OnClickListener {
    private final QDUIComponentPullToRefreshActivity activity;

    CompatColorRefreshClickListener(QDUIComponentPullToRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCompatColorRefreshClick(view);
    }
}
