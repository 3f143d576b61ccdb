/*
 * Lists SpecialTopicItem rows: a type-104 row gets the common empty layout, any other row gets a
 * TopicListItemViewHolder, and header holders are banners. setData swaps the list reference and
 * refreshes everything. getItem and row binding both read through getTopicItem, which returns null
 * until a list is set.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;
import com.jaltelio.QDReader.ui.viewholder.SquareEntryViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnBannerViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.TopicListItemViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class SpecialColumnTopicListAdapter extends QDRecyclerViewAdapter {
    /**
     * Topic rows; null counts as zero rows.
     */
    private List<SpecialTopicItem> mData;

    public SpecialColumnTopicListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14876);
        if (this.mData != null) {
            int size = mData.size();
            AppMethodBeat.o(14876);
            return size;
        }
        AppMethodBeat.o(14876);
        return 0;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14922);
        SpecialTopicItem topic = getTopicItem(position);
        AppMethodBeat.o(14922);
        return topic;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14900);
        // The topic is looked up before the type check, so the empty-layout holder also triggers a
        // lookup, but nothing is bound to it.
        SpecialTopicItem topic = getTopicItem(position);
        if (holder instanceof TopicListItemViewHolder) {
            ((TopicListItemViewHolder) holder).bindData(topic);
        }
        AppMethodBeat.o(14900);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14893);
        // Type 104 gets the common empty layout with argument 4; every other type becomes a topic
        // row.
        if (viewType == 104) {
            View view = mInflater.inflate(R.layout.qd_common_list_empty_layout, parent, false);
            RecyclerView.ViewHolder emptyHolder = new SquareEntryViewHolder(view, 4);
            AppMethodBeat.o(14893);
            return emptyHolder;
        }
        View view = mInflater.inflate(R.layout.item_special_column_topic_list, parent, false);
        RecyclerView.ViewHolder topicHolder = new TopicListItemViewHolder(view);
        AppMethodBeat.o(14893);
        return topicHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14909);
        // Header holders are banners inflated with no parent view.
        RecyclerView.ViewHolder bannerHolder = new SpecialColumnBannerViewHolder(ctx,
                mInflater.inflate(R.layout.view_special_column_banner, null));
        AppMethodBeat.o(14909);
        return bannerHolder;
    }

    public void setData(List<SpecialTopicItem> data) {
        AppMethodBeat.i(14867);
        // The list is held by reference, not copied.
        this.mData = data;
        notifyDataSetChanged();
        AppMethodBeat.o(14867);
    }

    public SpecialTopicItem getTopicItem(int index) {
        AppMethodBeat.i(14917);
        SpecialTopicItem specialTopicItem;
        // Null only before the first setData or after setData(null); otherwise the index goes
        // straight to List.get.
        if (this.mData == null) {
            specialTopicItem = null;
            AppMethodBeat.o(14917);
            return specialTopicItem;
        }
        specialTopicItem = mData.get(index);
        AppMethodBeat.o(14917);
        return specialTopicItem;
    }

}
