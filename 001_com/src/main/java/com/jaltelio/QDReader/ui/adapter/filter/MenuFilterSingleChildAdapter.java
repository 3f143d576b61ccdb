/*
 * Lists the child options of one filter group through FilterSingleChildViewHolder rows, inflated
 * from the same item layout the multi-choice child list uses, and capped at three rows until
 * extendViews(true) is called. Each bound holder gets the shared selection list and the
 * IndexActionListener, so the holders mark chosen options and report taps while the adapter only
 * hands data over. setData and extendViews store values without notifying, so the caller must
 * refresh the list afterwards.
 */
package com.jaltelio.QDReader.ui.adapter.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.filter.callback.IndexActionListener;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.filter.FilterChildItem;
import com.jaltelio.QDReader.ui.viewholder.filter.FilterSingleChildViewHolder;

import java.util.ArrayList;

public class MenuFilterSingleChildAdapter extends QDRecyclerViewAdapter {
    private ArrayList<FilterChildItem> mFilterChildItems;
    /**
     * Starts empty so holders get a list even before setData; setData then swaps in the caller's
     * list.
     */
    private ArrayList<FilterChildItem> mConditions = new ArrayList();
    private IndexActionListener mConditionSelectedListener;
    private boolean isExtend;

    public MenuFilterSingleChildAdapter(Context ctx) {
        super(ctx);
    }

    public void extendViews(boolean extend) {
        this.isExtend = extend;
    }

    // Shows at most 3 items unless extended
    @Override
    protected int getContentItemCount() {
        // For example, 4 children give 3 rows when collapsed and 4 when extended, 3 children give
        // 3 rows either way, and a null list gives 0.
        int count = 3;
        if (this.mFilterChildItems != null) {
            if (!this.isExtend) {
                if (this.mFilterChildItems.size() <= 3) {
                    count = this.mFilterChildItems.size();
                }
            } else {
                count = this.mFilterChildItems.size();
            }
        } else {
            count = 0;
        }

        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is built the same way.
        FilterSingleChildViewHolder filterViewHolder = this.createFilterSingleChildViewHolder(parent, viewType);
        return filterViewHolder;
    }

    public FilterSingleChildViewHolder createFilterSingleChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.ctx).inflate(R.layout.search_menu_filter_item_view, parent, false);
        FilterSingleChildViewHolder holder = new FilterSingleChildViewHolder(view, this.ctx);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is non-null here, because a null list makes getContentItemCount return 0 and no
        // row is bound.
        FilterChildItem data = this.mFilterChildItems.get(position);
        FilterSingleChildViewHolder filterViewHolder = (FilterSingleChildViewHolder)holder;
        // Every holder reads the same selection list, so an update to it appears once the rows are
        // bound again.
        filterViewHolder.setSelectedItems(this.mConditions);
        filterViewHolder.setListener(this.mConditionSelectedListener);
        filterViewHolder.bind(data, position);
    }

    @Override
    public Object getItem(int position) {
        FilterChildItem item = this.getFilterChildItem(position);
        return item;
    }

    public void setConditionSelectedListener(IndexActionListener listener) {
        this.mConditionSelectedListener = listener;
    }

    public void setData(ArrayList<FilterChildItem> itemList, ArrayList<FilterChildItem> conditions) {
        this.mFilterChildItems = itemList;
        this.mConditions = conditions;
    }

    public FilterChildItem getFilterChildItem(int position) {
        // position must lie inside the list; the result is null only when no list has been set.
        return this.mFilterChildItems != null ? this.mFilterChildItems.get(position) : null;
    }

}
