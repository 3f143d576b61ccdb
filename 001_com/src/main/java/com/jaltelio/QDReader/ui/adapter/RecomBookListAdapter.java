/*
 * Builds on RecomBookListSimpleAdapter with its own view holder, which keeps the source tag passed
 * to the constructor and replaces the book-list click tracking hook with an empty one. Binding
 * stamps each item with its position before handing it to the holder, and sets the holder's footer
 * from pendingFlag.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.ui.viewholder.booklist.RecomBookListSimpleViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RecomBookListAdapter extends RecomBookListSimpleAdapter {
    private boolean pendingFlag;
    private String sourceTag;

    static class RecomBookListViewHolder extends RecomBookListSimpleViewHolder {
        public RecomBookListViewHolder(View view, String str) {
            super(view, str);
        }

        /**
         * The empty body means clicks on rows of this adapter record nothing through this hook.
         */
        @Override
        protected void trackBookListClick(long j) {
        }
    }

    public RecomBookListAdapter(Context context, String str) {
        super(context, str);
        this.sourceTag = str;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(13495);
        // The cast holds because onCreateContentItemViewHolder below creates only this holder
        // type.
        RecomBookListViewHolder recomBookListViewHolder = (RecomBookListViewHolder) viewHolder;
        RecomBookListSimpleItem contentItem = getContentItem(i);
        if (contentItem != null) {
            // The position is written into the shared item on every bind, so it tracks the row the
            // item was last shown in.
            contentItem.setPos(i);
            recomBookListViewHolder.bindItem(contentItem);
            recomBookListViewHolder.setFooterVisible(this.pendingFlag);
        }
        AppMethodBeat.o(13495);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(13485);
        RecomBookListViewHolder recomBookListViewHolder = new RecomBookListViewHolder(
            this.mInflater.inflate(R.layout.recom_book_list_simple_layout, viewGroup, false), this.sourceTag);
        AppMethodBeat.o(13485);
        return recomBookListViewHolder;
    }
}
