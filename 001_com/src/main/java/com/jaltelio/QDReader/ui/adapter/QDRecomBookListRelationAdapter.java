/*
 * Shows a list of RecomBookListSimpleItem entries, one RecomBookListCreatorViewHolder per row,
 * each inflated from recom_words_item_view. setData supplies the list, getContentItemCount sizes
 * the adapter from it, and onBindContentItemViewHolder fetches each row through getItemAt, stamps
 * the row's position on the item and hands the item to the holder.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.ui.viewholder.booklist.RecomBookListCreatorViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class QDRecomBookListRelationAdapter extends QDRecyclerViewAdapter {
    /**
     * Null until setData is first called; after that call it is never null.
     */
    private ArrayList<RecomBookListSimpleItem> mData;

    public QDRecomBookListRelationAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13930);
        // Reads mData with no null check, so setData has to run before the RecyclerView first asks
        // for the row count.
        int size = mData.size();
        AppMethodBeat.o(13930);
        return size;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13945);
        // Rows whose holder is of another class are left unbound.
        if (holder instanceof RecomBookListCreatorViewHolder) {
            RecomBookListCreatorViewHolder viewHolder = (RecomBookListCreatorViewHolder) holder;
            RecomBookListSimpleItem item = getItemAt(position);
            if (item != null) {
                // Writes the row's position into the item before binding, replacing any value left
                // there by an earlier bind.
                item.setPos(position);
                viewHolder.bindItem(item);
            }
        }
        AppMethodBeat.o(13945);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13938);
        View view = mInflater.inflate(R.layout.recom_words_item_view, parent, false);
        RecomBookListCreatorViewHolder holder = new RecomBookListCreatorViewHolder(ctx, 200, view);
        AppMethodBeat.o(13938);
        return holder;
    }

    @Override
    public Object getItem(int index) {
        AppMethodBeat.i(13968);
        RecomBookListSimpleItem item = getItemAt(index);
        AppMethodBeat.o(13968);
        return item;
    }

    public void setData(ArrayList<RecomBookListSimpleItem> items) {
        AppMethodBeat.i(13964);
        // A null argument becomes a new empty list, so mData is never null after this call; a
        // non-null list is kept by reference, not copied.
        if (items == null) {
            mData = new ArrayList<RecomBookListSimpleItem>();
        } else {
            mData = items;
        }
        AppMethodBeat.o(13964);
    }

    public RecomBookListSimpleItem getItemAt(int index) {
        AppMethodBeat.i(13951);
        // Returns null only before setData has been called; an index outside the list throws from
        // ArrayList.get.
        RecomBookListSimpleItem a = mData == null ? null : mData.get(index);
        AppMethodBeat.o(13951);
        return a;
    }
}
