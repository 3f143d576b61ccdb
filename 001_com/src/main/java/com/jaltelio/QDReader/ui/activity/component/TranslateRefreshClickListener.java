package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * The translate_refresh button: opens the complex refresh screen through the activity's onOpenComplexRefresh (the one click handler of the screen no other button uses).
 */
final class TranslateRefreshClickListener implements View.OnClickListener {
    private final QDUIComponentPullToRefreshActivity activity;

    TranslateRefreshClickListener(QDUIComponentPullToRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onOpenComplexRefresh(view);
    }
}
