/*
 * Lets the adapter drive the host's refresh and load-more indicators and read their state, and
 * supplies the RecyclerView the adapter attaches itself to.
 */
package com.example.paging.paging.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface UIStateCallback<T> {
    void finishLoadingMore();

    void finishRefreshing();

    @NonNull
    RecyclerView getRecyclerView();

    boolean isRefreshing();

    boolean isShowLoadingMore();

    void setLoadError(String msg);

    void setLoadMoreComplete(boolean hasAllLoad_tmp, boolean isShowFooter);
}
