/*
 * Holds a QDLoadingMoreView as a RecyclerView row and keeps a typed reference to it, so binding
 * code can reach it without casting itemView.
 */
package com.jaltelio.QDReader.framework.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 底部加载更多的ViewHolder
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    private QDLoadingMoreView loadMoreView;

    public LoadMoreViewHolder(QDLoadingMoreView itemView) {
        super(itemView);
        loadMoreView = itemView;
    }

    public QDLoadingMoreView getLoadMoreView() {
        return loadMoreView;
    }

}
