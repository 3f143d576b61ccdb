/*
 * Shows a comic topic's detail list in a RecyclerView through QDRecyclerViewAdapter's content
 * hooks, where the item count, the view type and the bound data all come from one list of
 * ComicTopicDetailItem. Each item's own viewType decides whether its row is built from the header
 * layout with ComicCoverHolder or from the book layout with ComicBookHolder. Binding passes the
 * item and its position to the holder before calling bindView, and setTopicDetailItems swaps the
 * list and redraws everything.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ComicTopicDetailItem;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicBookHolder;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicCoverHolder;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicTopicHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class ComicTopicDetailAdapter extends QDRecyclerViewAdapter {

    /**
     * Null until setTopicDetailItems is called; the count and view type treat null as no items,
     * and getTopicItem returns null for it.
     */
    private ArrayList<ComicTopicDetailItem> topicDetailItems;

    public ComicTopicDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14013);
        int count = 0;

        if (topicDetailItems != null) {
            count = topicDetailItems.size();
        }
        AppMethodBeat.o(14013);
        return count;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(14066);
        // Positions outside the list fall back to type 0, which onCreateContentItemViewHolder
        // turns into the header layout.
        if (topicDetailItems != null && position >= 0 && position < topicDetailItems.size()) {
            // The matching AppMethodBeat.o runs before each return, so every traced enter still
            // gets its exit.
            AppMethodBeat.o(14066);
            return topicDetailItems.get(position).viewType;
        }
        AppMethodBeat.o(14066);
        return 0;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14070);
        ComicTopicDetailItem comicTopicDetailItem = getTopicItem(position);
        AppMethodBeat.o(14070);
        return comicTopicDetailItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14044);

        // The cast needs every holder created for this adapter, cover and book alike, to be a
        // ComicTopicHolder.
        ComicTopicHolder viewHolder = (ComicTopicHolder) holder;
        viewHolder.setData(getTopicItem(position),position);
        viewHolder.bindView();

        AppMethodBeat.o(14044);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14030);
        RecyclerView.ViewHolder viewHolder = null;

        // 0: header, 1: book
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.item_comic_topic_detail_header, parent, false);
            viewHolder = new ComicCoverHolder(view);
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.item_comic_topic_detail_book, parent, false);
            viewHolder = new ComicBookHolder(ctx, view);
        }

        AppMethodBeat.o(14030);
        return viewHolder;
    }

    public void setTopicDetailItems(ArrayList<ComicTopicDetailItem> topicDetailItems) {
        AppMethodBeat.i(14006);
        // The caller's list is stored by reference, so later changes to it appear only after
        // another notify call.
        this.topicDetailItems = topicDetailItems;
        notifyDataSetChanged();
        AppMethodBeat.o(14006);
    }

    public ComicTopicDetailItem getTopicItem(int position) {
        AppMethodBeat.i(14053);
        // Only a null list is guarded here, so position must lie inside the list once one is set.
        ComicTopicDetailItem item =  topicDetailItems == null ? null : topicDetailItems.get(position);
        AppMethodBeat.o(14053);
        return item;
    }
}
