package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

/**
 * Back button of the solid-button screen's top bar: hands the click to the activity's onTopBarBackClick.
 */
final class SolidButtonTopBarListener implements View.OnClickListener {
    private final QDUIComponentSolidButtonActivity activity;

    SolidButtonTopBarListener(QDUIComponentSolidButtonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTopBarBackClick(view);
    }
}
