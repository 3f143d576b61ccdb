package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * Resets the filter view on click.
 */
final class FilterResetListener implements View.OnClickListener {
    /**
     * The Activity.
     */
    final FilterActivity activity;

    /**
     * Instantiates a new Filter reset listener.
     *
     * @param filterActivity the filter activity
     */
    FilterResetListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.filterView.reset();
    }
}
