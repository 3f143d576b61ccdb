package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.view.BookStoreCategoryDetailToolbar;

/**
 * The category book list's filter bar: loads the list again with the picked filter's query.
 */
class FilterChangedListener implements BookStoreCategoryDetailToolbar.OnChangedListener {
    final BookStoreCategoryDetailActivity activity;

    FilterChangedListener(BookStoreCategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String query) {
        activity.loadBookList(Urls.getBookStoreSearchUrl(query));
    }
}
