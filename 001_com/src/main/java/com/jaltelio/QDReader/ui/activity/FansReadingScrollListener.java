package com.jaltelio.QDReader.ui.activity;

import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;

import java.util.ArrayList;

/**
 * Hands the books that scrolling shows in CircleFansReadingActivity's list to the screen, which
 * reports them as column data.
 */
final class FansReadingScrollListener implements ImpressionListener {
    private final CircleFansReadingActivity activity;

    FansReadingScrollListener(CircleFansReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImpression(ArrayList<Object> items) {
        activity.onColumnDataReady(items);
    }
}
