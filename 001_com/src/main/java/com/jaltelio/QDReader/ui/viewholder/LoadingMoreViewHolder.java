/*
 * Holds a public QDLoadingMoreView reference for the loading-more row of a RecyclerView list.
 */
package com.jaltelio.QDReader.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.framework.widget.recyclerview.QDLoadingMoreView;

public class LoadingMoreViewHolder extends RecyclerView.ViewHolder {
    public QDLoadingMoreView loadingMoreView;

    protected LoadingMoreViewHolder() {
        super(null);
    }

}
