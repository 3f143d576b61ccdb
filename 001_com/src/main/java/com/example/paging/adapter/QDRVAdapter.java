package com.example.paging.adapter;

import android.content.Context;

import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;

/**
 * The paging lists' adapter base: QDRecyclerViewAdapter, with header, content and footer sections
 * and the load-more footer.
 */
public abstract class QDRVAdapter<T> extends QDRecyclerViewAdapter<T> {

    public QDRVAdapter(Context context) {
        super(context);
    }
}
