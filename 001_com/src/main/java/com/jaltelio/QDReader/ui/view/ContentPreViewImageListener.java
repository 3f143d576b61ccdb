package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * A tap on one of ContentPreView's pictures closes the preview.
 */
class ContentPreViewImageListener implements View.OnClickListener {
    private final ContentPreView activity;

    ContentPreViewImageListener(ContentPreView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
