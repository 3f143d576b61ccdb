package com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows fall into groups, each group shown under one header view that
 * {@link StickyHeaderDecoration} draws above the group's first row (and, when floating, keeps at
 * the top of the list while the group is scrolled).
 */
public interface IStickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * The header id of the row at this adapter position: rows next to each other with the same id
     * share one header; a negative id means the row has no header.
     */
    long getStickyHeaderId(int position);

    VH onCreateStickyHeaderViewHolder(ViewGroup parent);

    void onBindStickyHeaderViewHolder(VH holder, int position);
}
