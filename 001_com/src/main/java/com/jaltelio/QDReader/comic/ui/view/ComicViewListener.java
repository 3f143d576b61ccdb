/*
 * Callbacks for a refresh, a page selection and a change in the start/end range.
 */
package com.jaltelio.QDReader.comic.ui.view;

public interface ComicViewListener {
    void onRefresh();

    void onPageSelected(int position);

    void onRangeChanged(int start, int end);
}
