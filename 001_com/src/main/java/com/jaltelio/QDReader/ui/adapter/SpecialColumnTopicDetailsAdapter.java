/*
 * Shows a topic details page: one SpecialTopicViewHolder header for the mHeadItem topic, followed
 * by SpecialColumnNewItem rows bound as column items, with a type-104 row given the common empty
 * layout. setData installs the rows, the header item and the footer visibility together and
 * refreshes everything, while setHeadData swaps only the header item. The operate listener must be
 * set before holders are created, because both header and row holders receive it at creation.
 * Creating the empty-layout holder clears isShowFootView, which footer binding reads to hide the
 * load-more view.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;
import com.jaltelio.QDReader.ui.contract.CollectPresenter;
import com.jaltelio.QDReader.ui.viewholder.SquareEntryViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialTopicViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class SpecialColumnTopicDetailsAdapter extends QDRecyclerViewAdapter {
    /**
     * Row data; null counts as zero rows.
     */
    private List<SpecialColumnNewItem> mData;
    CollectPresenter operateListener;
    /**
     * Topic shown in the header, passed to the header holder on each header bind.
     */
    SpecialTopicItem mHeadItem;
    /**
     * When false, footer binding hides the load-more view; it is set by setData and cleared when
     * the type-104 holder is created.
     */
    boolean isShowFootView;

    public SpecialColumnTopicDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13925);
        if (mData != null) {
            int size = mData.size();
            AppMethodBeat.o(13925);
            return size;
        }
        AppMethodBeat.o(13925);
        return 0;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(14003);
        // Reads the item's dataType directly, so this relies on being called only for positions
        // inside a non-null list; the count is zero when mData is null.
        int dataType = mData.get(position).dataType;
        AppMethodBeat.o(14003);
        return dataType;
    }

    @Override
    public int getHeaderItemCount() {
        // The topic header is always present, even when there are no rows.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14017);
        SpecialColumnNewItem specialColumnItem = getColumnItem(position);
        AppMethodBeat.o(14017);
        return specialColumnItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13955);
        // The double negation binds only when the holder is a SpecialColumnViewHolder and the list
        // is set, so the empty-layout holder is skipped.
        if (!(!(holder instanceof SpecialColumnViewHolder) || this.mData == null)) {
            SpecialColumnNewItem item = this.mData.get(position);
            if (item == null) {
                AppMethodBeat.o(13955);
                return;
            }
            // Pos records the content position on the item before binding.
            item.Pos = position;
            ((SpecialColumnViewHolder) holder).bindView(item, position);
        }
        AppMethodBeat.o(13955);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14011);
        super.onBindFooterItemViewHolder(holder, position);
        // When the footer is allowed, the base class binding is left unchanged.
        if (!isShowFootView) {
            ((LoadMoreViewHolder) holder).getLoadMoreView().setVisibility(View.GONE);
            ((LoadMoreViewHolder) holder).getLoadMoreView().setLoadMoreComplete(mLoadMoreComplete);
        }
        AppMethodBeat.o(14011);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13979);
        // The cast holds because onCreateHeaderItemViewHolder creates only SpecialTopicViewHolder;
        // the topic is set before bindView runs.
        SpecialTopicViewHolder topicHeaderHolder = (SpecialTopicViewHolder)holder;
        topicHeaderHolder.setTopic(mHeadItem);
        topicHeaderHolder.bindView();
        AppMethodBeat.o(13979);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13943);
        if (viewType == 104) {
            // Clearing the flag here hides the footer at its next bind while the empty layout is
            // shown.
            isShowFootView = false;
            View view = mInflater.inflate(R.layout.qd_common_list_empty_layout, parent, false);
            SquareEntryViewHolder emptyHolder = new SquareEntryViewHolder(view, 6);
            AppMethodBeat.o(13943);
            return emptyHolder;
        }
        View view = mInflater.inflate(R.layout.item_special_column, parent, false);
        // Every row that is not type 104 uses column type 0, whatever the caller's context.
        SpecialColumnViewHolder holder = new SpecialColumnViewHolder(view, 0);
        holder.setOprateListener(operateListener);
        AppMethodBeat.o(13943);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13970);
        View view = mInflater.inflate(R.layout.item_special_column_topic_detials, null);
        SpecialTopicViewHolder topicHeaderHolder = new SpecialTopicViewHolder(ctx, view);
        topicHeaderHolder.setOprateListener(operateListener);
        AppMethodBeat.o(13970);
        return topicHeaderHolder;
    }

    public void setData(List<SpecialColumnNewItem> data,SpecialTopicItem headItem,boolean isShowFootView) {
        AppMethodBeat.i(13910);
        this.mData = data;
        this.mHeadItem = headItem;
        this.isShowFootView = isShowFootView;
        notifyDataSetChanged();
        AppMethodBeat.o(13910);
    }

    public void setHeadData(SpecialTopicItem headItem){
        AppMethodBeat.i(13987);
        this.mHeadItem = headItem;
        // A full refresh redraws the rows too, even though only the header item changed.
        notifyDataSetChanged();
        AppMethodBeat.o(13987);
    }

    public void setOperateListener(CollectPresenter operateListener) {
        this.operateListener = operateListener;
    }

    public SpecialColumnNewItem getColumnItem(int index) {
        AppMethodBeat.i(13996);
        if (mData != null) {
            SpecialColumnNewItem specialColumnNewItem = mData.get(index);
            AppMethodBeat.o(13996);
            return specialColumnNewItem;
        }
        AppMethodBeat.o(13996);
        return null;
    }

}
