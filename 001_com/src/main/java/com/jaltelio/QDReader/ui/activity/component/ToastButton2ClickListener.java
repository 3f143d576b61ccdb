package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * Second toast button: hands the click to the activity's onToastButton2Click.
 */
final class ToastButton2ClickListener implements View.OnClickListener {
    private final QDUIComponentToastActivity activity;

    ToastButton2ClickListener(QDUIComponentToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onToastButton2Click(view);
    }
}
