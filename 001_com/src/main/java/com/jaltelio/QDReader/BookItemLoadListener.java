package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.view.BookItemView;

import org.json.JSONObject;

/**
 * The category book list's load listener: the filter bar, disabled while a list loads, is enabled
 * again once the list has answered, with books or with an error.
 */
class BookItemLoadListener implements BookItemView.BookItemListener {
    final BookStoreCategoryDetailActivity activity;

    BookItemLoadListener(BookStoreCategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(JSONObject jsonObj) {
        activity.filterBar.setEnabled(true);
    }

    @Override
    public void onError() {
        activity.filterBar.setEnabled(true);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading2() {
    }
}
