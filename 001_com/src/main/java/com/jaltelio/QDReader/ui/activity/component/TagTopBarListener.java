package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * Back button of the tag screen's top bar: hands the click to the activity's onTopBarBackClick.
 */
final class TagTopBarListener implements View.OnClickListener {
    private final QDUIComponentTagActivity activity;

    TagTopBarListener(QDUIComponentTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTopBarBackClick(view);
    }
}
