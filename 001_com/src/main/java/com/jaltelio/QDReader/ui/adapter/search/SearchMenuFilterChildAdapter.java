/*
 * Lists the child options of one search filter group, showing at most the first three unless
 * extendViews(true) has been called. setData supplies the option list and the ids of the chosen
 * options. Each bind passes those ids, the IndexListener and the item to a FilterChildViewHolder,
 * which decides from them how to show and report selection. Neither setter refreshes the list, so
 * callers must notify the adapter themselves after calling them.
 */
package com.jaltelio.QDReader.ui.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.filter.callback.IndexListener;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.search.SearchFilterChildItem;
import com.jaltelio.QDReader.ui.viewholder.search.option.FilterChildViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class SearchMenuFilterChildAdapter extends QDRecyclerViewAdapter {
    private ArrayList<SearchFilterChildItem> searchFilterChildItems;
    /**
     * When false, at most three rows are shown.
     */
    private boolean isExtend;
    private IndexListener mSearchConditionSelectedListener;
    /**
     * Selected condition ids passed to every holder; replaced by reference in setData.
     */
    private ArrayList<Long> mConditions = new ArrayList<Long>();

    public SearchMenuFilterChildAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14085);
        AppMethodBeat.o(14085);
    }

    public void extendViews(boolean isExtend) {
        this.isExtend = isExtend;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14119);
        // Examples: five items collapsed give 3, two items give 2, five items expanded give 5, and
        // no list gives 0.
        int count = 3;
        if (searchFilterChildItems != null) {
            if (!isExtend) {
                if (searchFilterChildItems.size() <= 3) {
                    count = searchFilterChildItems.size();
                }
            } else {
                count = searchFilterChildItems.size();
            }
        } else {
            count = 0;
        }

        AppMethodBeat.o(14119);
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        AppMethodBeat.i(14167);
        SearchFilterChildItem item = getFilterChildItem(position);
        AppMethodBeat.o(14167);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(14109);
        SearchFilterChildItem item = searchFilterChildItems.get(position);
        FilterChildViewHolder holder = (FilterChildViewHolder) viewHolder;
        // Selection ids and the listener are set before bind, so the holder has them when it
        // renders the item.
        holder.setSelectedIds(mConditions);
        holder.setListener(mSearchConditionSelectedListener);
        holder.bind(item, position);
        AppMethodBeat.o(14109);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14161);
        // viewType is ignored because every row uses the same child layout.
        FilterChildViewHolder holder = createFilterChildViewHolder(parent, viewType);
        AppMethodBeat.o(14161);
        return holder;
    }

    public void setData(ArrayList<SearchFilterChildItem> items, ArrayList<Long> conditions) {
        searchFilterChildItems = items;
        // Both lists are kept by reference, so the caller's later edits to the selected ids reach
        // rows bound afterwards.
        mConditions = conditions;
    }

    public void setSearchConditionSelectedListener(IndexListener searchConditionSelectedListener) {
        mSearchConditionSelectedListener = searchConditionSelectedListener;
    }

    public SearchFilterChildItem getFilterChildItem(int position) {
        AppMethodBeat.i(14158);
        // Only a null list gives null; a position outside the list throws.
        SearchFilterChildItem item = searchFilterChildItems != null ? searchFilterChildItems.get(position) : null;
        AppMethodBeat.o(14158);
        return item;
    }

    public FilterChildViewHolder createFilterChildViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14092);
        // Inflates through the base adapter's ctx field and passes the same context to the holder.
        View view = LayoutInflater.from(ctx).inflate(R.layout.search_menu_filter_item_view, parent, false);
        FilterChildViewHolder holder = new FilterChildViewHolder(view, ctx);
        AppMethodBeat.o(14092);
        return holder;
    }
}
