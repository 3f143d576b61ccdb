/*
 * Shows a flat list of BookStoreItem. Each row is created in style 1 with no stat tag and bound
 * through QDBookItemComponent with the siteId given to setSiteId. setList must supply the list
 * before rows are bound.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.ui.viewholder.QDBookItemComponent;

import java.util.List;

public class QDBookStoreItemAdapter extends QDRecyclerViewAdapter {
    private List<BookStoreItem> list;
    private int siteId;

    public QDBookStoreItemAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        QDBookItemComponent.BookItemViewHolder vh = QDBookItemComponent.createViewHolder(ctx, parent,
                    1, null);
        return vh;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds the item at this position, along with its index and the current siteId, to the
        // shared book item holder.
        QDBookItemComponent.bindBookItem(holder, list.get(position), position, siteId);
    }

    @Override
    public Object getItem(int position) {
        return getBookStoreItem(position);
    }

    public void setList(List<BookStoreItem> list) {
        this.list = list;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public BookStoreItem getBookStoreItem(int position) {
        // A null list gives null; an out-of-range position makes List.get throw.
        if (list == null) return null;
        BookStoreItem bookStoreItem = list.get(position);
        return bookStoreItem;
    }
}
