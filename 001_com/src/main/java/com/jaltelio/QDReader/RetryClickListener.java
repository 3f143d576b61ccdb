package com.jaltelio.QDReader;

import android.view.View;

/**
 * The category page's retry button: hides the error view and loads the categories again.
 */
class RetryClickListener implements View.OnClickListener {
    final BookStoreCategoryActivity activity;

    RetryClickListener(BookStoreCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setVisibility(View.GONE);
        activity.loadCategories();
    }
}
