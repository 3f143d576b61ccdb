package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * First toast button: hands the click to the activity's onToastButton1Click.
 */
final class ToastButton1ClickListener implements View.OnClickListener {
    private final QDUIComponentToastActivity activity;

    ToastButton1ClickListener(QDUIComponentToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onToastButton1Click(view);
    }
}
