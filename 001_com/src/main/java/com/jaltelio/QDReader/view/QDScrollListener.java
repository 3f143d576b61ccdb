package com.jaltelio.QDReader.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll events of the list inside a QDRefreshRecyclerView.
 */
public interface QDScrollListener {
    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
