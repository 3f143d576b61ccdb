package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;

/**
 * An adapter with no rows, for a refresh layout whose list stays empty so that its empty view
 * shows (the component gallery's empty-state demo). loadMore opens the load-more footer.
 */
public class PlaceholderAdapter extends QDRecyclerViewAdapter<Object> {

    public PlaceholderAdapter(Context context, boolean loadMore) {
        super(context);
        openLoadMoreFeature(loadMore);
    }

    @Override
    protected int getContentItemCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }
}
