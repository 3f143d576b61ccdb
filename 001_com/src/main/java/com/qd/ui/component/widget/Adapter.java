package com.qd.ui.component.widget;

import android.view.ViewGroup;

/**
 * Supplies the children of a {@link QDUIImageGridView}: one {@link ItemViewHolder} per item,
 * created by {@link #onCreateViewHolder} and filled by {@link #onBindViewHolder}.
 * {@link #notifyDataSetChanged()} makes the grid the adapter is set on rebuild its children.
 */
public abstract class Adapter<VH extends ItemViewHolder> {

    /** The grid this adapter is set on; the grid sets it, and clears it when another adapter replaces this one. */
    public QDUIImageGridView host;

    public abstract int getItemCount();

    public abstract ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public void notifyDataSetChanged() {
        if (host != null) {
            host.onChanged();
        }
    }
}
