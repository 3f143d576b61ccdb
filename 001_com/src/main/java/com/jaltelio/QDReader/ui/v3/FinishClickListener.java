package com.jaltelio.QDReader.ui.v3;

import android.app.Activity;
import android.view.View;

/**
 * Back button of a v3 screen: closes the activity, whichever view was clicked.
 */
final class FinishClickListener implements View.OnClickListener {
    final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
