package com.jaltelio.QDReader;

import android.view.View;

/**
 * The category page's back button: closes the page.
 */
class CategoryBackClickListener implements View.OnClickListener {
    final BookStoreCategoryActivity activity;

    CategoryBackClickListener(BookStoreCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
