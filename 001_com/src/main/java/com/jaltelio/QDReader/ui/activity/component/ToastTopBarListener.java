package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * Back button of the toast screen's top bar: hands the click to the activity's onTopBarBackClick.
 */
final class ToastTopBarListener implements View.OnClickListener {
    private final QDUIComponentToastActivity activity;

    ToastTopBarListener(QDUIComponentToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTopBarBackClick(view);
    }
}
