package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * Back button of the text-font screen's top bar: hands the click to the activity's onTopBarBackClick.
 */
final class TextFontTopBarListener implements View.OnClickListener {
    private final QDUIComponentTextFontActivity activity;

    TextFontTopBarListener(QDUIComponentTextFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTopBarBackClick(view);
    }
}
