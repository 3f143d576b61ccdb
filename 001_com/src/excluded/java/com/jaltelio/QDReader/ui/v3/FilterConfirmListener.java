package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * Shows the filter menu on click.
 */
final class FilterConfirmListener implements View.OnClickListener {
    /**
     * The Activity.
     */
    final FilterActivity activity;

    /**
     * Instantiates a new Filter confirm listener.
     *
     * @param filterActivity the filter activity
     */
    FilterConfirmListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.showMenu();
    }
}
