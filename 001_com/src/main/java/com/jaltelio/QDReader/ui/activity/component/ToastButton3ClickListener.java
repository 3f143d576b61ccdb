package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * Third toast button: hands the click to the activity's onToastButton3Click.
 */
final class ToastButton3ClickListener implements View.OnClickListener {
    private final QDUIComponentToastActivity activity;

    ToastButton3ClickListener(QDUIComponentToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onToastButton3Click(view);
    }
}
