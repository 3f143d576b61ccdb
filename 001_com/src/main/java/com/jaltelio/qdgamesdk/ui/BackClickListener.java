package com.jaltelio.qdgamesdk.ui;

import android.app.Activity;
import android.view.View;

/**
 * The back button of the SDK's title bar: closes the screen.
 */
final class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
