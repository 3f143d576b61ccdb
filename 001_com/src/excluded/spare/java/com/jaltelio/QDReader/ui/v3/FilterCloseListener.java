package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * Closes the filter screen on click.
 */
final class FilterCloseListener implements View.OnClickListener {
    /**
     * The Activity.
     */
    final FilterActivity activity;

    /**
     * Instantiates a new Filter close listener.
     *
     * @param filterActivity the filter activity
     */
    FilterCloseListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
