/*
 * Drives a filter menu list in which every row uses the layout picked by mMenuType, and each bound
 * row holder gets this adapter as its listener plus the current selection for its group. When a
 * holder reports a change, the adapter updates mOrder or mFilters and rebuilds the matching
 * ContentValues. It then merges sort and filter into one set and hands it to the
 * FilterChangeListener. setMenuType, setData and setConditionChangeListener must be called before
 * rows are bound or selections arrive, because the change callbacks call the listener directly.
 */
package com.jaltelio.QDReader.ui.adapter.filter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.filter.callback.FilterChangeListener;
import com.jaltelio.QDReader.filter.callback.FilterItemListener;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.filter.FilterChildItem;
import com.jaltelio.QDReader.repository.entity.filter.FilterItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.filter.FilterMultiViewHolder;
import com.jaltelio.QDReader.ui.viewholder.filter.FilterOrderViewHolder;
import com.jaltelio.QDReader.ui.viewholder.filter.FilterSingleViewHolder;
import com.jaltelio.QDReader.ui.viewholder.filter.FilterViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuFilterAdapter extends QDRecyclerViewAdapter implements FilterItemListener {
    private static final String TAG = "MenuFilterAdapter";
    protected Context mContext;
    /**
     * One row type shared by every row: 0, 1 and 2 pick the order, multi-choice and single-choice
     * holders in onCreateContentItemViewHolder.
     */
    protected int mMenuType;
    protected ArrayList<FilterItem> mData;
    /**
     * Selected filter groups; single-choice mode only ever reads the first entry.
     */
    protected ArrayList<FilterItem> mFilters;
    /**
     * Chosen sort row; while it is null, getOrderCondition treats the first data row as selected.
     */
    protected FilterItem mOrder;
    /**
     * Last sort and filter sets built after a change; buildParams merges whichever of the two is
     * non-null.
     */
    protected ContentValues mOrderParams;
    protected ContentValues mFilterParams;
    protected FilterChangeListener mConditionChangeListener;
    public static final int MENU_TYPE_ORDER = 0;
    public static final int MENU_TYPE_FILTER = 1;
    public static final int MENU_TYPE_FILTER_SINGLE = 2;
    public static final String PARAMS_ORDER_TAG = "sort";
    public static final String PARAMS_FILTER_TAG = "filter";

    public MenuFilterAdapter(Context ctx) {
        super(ctx);
        // Both lists start empty so size checks work before setData is called.
        this.mData = new ArrayList();
        this.mFilters = new ArrayList();
        this.mContext = ctx;
    }

    public void clear() {
        if (this.mData != null) {
            // The size is read before clearing so the removal notice covers every former row; for
            // example, 4 rows give a removed range starting at 0 with count 4.
            int count = this.mData.size();
            this.mData.clear();
            this.notifyItemRangeRemoved(0, count);
        }
    }

    @Override
    protected int getContentItemCount() {
        return this.mData != null ? this.mData.size() : 0;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Every row reports the same type, so one adapter instance shows only one kind of menu at
        // a time.
        return this.mMenuType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        Object holder;
        if (viewType == 2) {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.search_menu_filter_view, parent, false);
            holder = new FilterSingleViewHolder(this.mContext, view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.search_menu_filter_view, parent, false);
            holder = new FilterMultiViewHolder(this.mContext, view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.search_menu_order_view, parent, false);
            holder = new FilterOrderViewHolder(this.mContext, view);
        } else {
            // Any other type gets an empty placeholder view.
            holder = new BaseViewHolder(new View(this.mContext));
        }

        return (RecyclerView.ViewHolder)holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder)holder;
        // Out-of-range positions and null rows are skipped without binding.
        if (this.mData != null && position >= 0 && position < this.mData.size()) {
            FilterItem item = this.mData.get(position);
            if (item == null) {
                return;
            }

            FilterItem condition = null;
            // Single and multi rows expand only the last row, and order rows hide the divider only
            // on the last row; with 4 rows, row 3 is expanded or has no divider, while rows 0 to 2
            // are collapsed or show one.
            if (filterViewHolder instanceof FilterSingleViewHolder) {
                condition = this.getFilterSingleCondition(item);
                ((FilterSingleViewHolder)filterViewHolder).setExpanded(position == this.mData.size() - 1);
            } else if (filterViewHolder instanceof FilterMultiViewHolder) {
                condition = this.getFilterCondition(item);
                ((FilterMultiViewHolder)filterViewHolder).setExpanded(position == this.mData.size() - 1);
            } else if (filterViewHolder instanceof FilterOrderViewHolder) {
                condition = this.getOrderCondition(item);
                ((FilterOrderViewHolder)filterViewHolder).setDividerVisible(position < this.mData.size() - 1);
            }

            // The adapter is set as listener before bind so that selections made in the holder
            // come back through the callbacks below.
            filterViewHolder.setListener(this);
            filterViewHolder.bind(item, condition);
            filterViewHolder.bindView();
        }
    }

    /**
     * Finds the stored selection whose KeyName matches the row's group, or returns null when
     * nothing in that group has been picked.
     */
    private FilterItem getFilterCondition(FilterItem data) {
        FilterItem condition = null;
        if (this.mFilters.size() <= 0) {
            return null;
        } else {
            Iterator it = this.mFilters.iterator();

            while(it.hasNext()) {
                FilterItem item = (FilterItem)it.next();
                if (item.KeyName.equals(data.KeyName)) {
                    condition = item;
                    break;
                }
            }

            return condition;
        }
    }

    /**
     * Returns the first stored selection whatever data is. The default built when nothing is
     * stored is not added to mFilters, so buildFilterSingleParams still yields no filter until a
     * change arrives.
     */
    private FilterItem getFilterSingleCondition(FilterItem data) {
        if (data == null) {
            return null;
        } else {
            FilterItem condition;
            if (this.mFilters.size() <= 0) {
                // No selection yet: default to the first child of this group
                ArrayList<FilterChildItem> children = new ArrayList();
                if (data.Children != null && data.Children.size() > 0) {
                    children.add(data.Children.get(0));
                }

                condition = new FilterItem();
                condition.KeyName = data.KeyName;
                condition.Name = data.Name;
                condition.OrderId = data.OrderId;
                condition.SelectType = data.SelectType;
                condition.Children = children;
            } else {
                condition = this.mFilters.get(0);
            }

            return condition;
        }
    }

    /**
     * Falls back to the first data row while no sort has been picked, so the first option shows as
     * selected.
     */
    private FilterItem getOrderCondition(FilterItem data) {
        if (this.mOrder != null) {
            return this.mOrder;
        } else {
            return this.mData != null && this.mData.size() > 0 ? this.mData.get(0) : null;
        }
    }

    @Override
    public void onOrderItemChange(FilterItem data) {
        this.mOrder = data;
        // Rebinding first lets every order row redraw against the new mOrder, and mOrderParams is
        // rebuilt before buildParams so the listener sees the new sort key.
        this.notifyDataSetChanged();
        this.mOrderParams = this.buildOrderParams();
        this.mConditionChangeListener.onOrderChange(this.buildParams());
    }

    @Override
    public void onConditionItemChange(FilterItem data) {
        // Entries equal to data under FilterItem.equals are dropped before data is appended, so a
        // group equal to an earlier entry replaces it.
        Iterator it = this.mFilters.iterator();

        while(it.hasNext()) {
            FilterItem item = (FilterItem)it.next();
            if (item.equals(data)) {
                it.remove();
            }
        }

        this.mFilters.add(data);
        this.mFilterParams = this.buildFilterParams(this.mMenuType);
        this.mConditionChangeListener.onConditionChange(this.buildParams());
    }

    @Override
    public void onConditionItemRemove(FilterItem data) {
        // Removes the first entry equal to data, then rebuilds and reports the filter set the same
        // way a change does.
        this.mFilters.remove(data);
        this.mFilterParams = this.buildFilterParams(this.mMenuType);
        this.mConditionChangeListener.onConditionChange(this.buildParams());
    }

    @Override
    public void onConditionNoChange() {
        // Reports the current merged parameters, unchanged, through onCancel.
        this.mConditionChangeListener.onCancel(this.buildParams());
    }

    private ContentValues buildOrderParams() {
        ContentValues params = new ContentValues();
        // With no sort chosen the set stays empty, so buildParams copies a null sort value.
        if (this.mOrder != null) {
            params.put("sort", this.mOrder.KeyName);
        }

        return params;
    }

    private ContentValues buildParams() {
        ContentValues params = new ContentValues();
        // Each part is copied only once it has been built; if a built set lacks its key,
        // getAsString returns null and the merged set still carries that key with a null value.
        if (this.mOrderParams != null) {
            params.put("sort", this.mOrderParams.getAsString("sort"));
        }

        if (this.mFilterParams != null) {
            params.put("filter", this.mFilterParams.getAsString("filter"));
        }

        return params;
    }

    private ContentValues buildFilterParams(int menuType) {
        ContentValues params = null;
        // Type 0 matches no case and yields null, so buildParams leaves the filter key out; type 1
        // gives an empty set.
        switch(menuType) {
            case 1:
                params = this.buildFilterCommonParams();
                break;
            case 2:
                params = this.buildFilterSingleParams();
        }

        return params;
    }

    private ContentValues buildFilterCommonParams() {
        ContentValues params = new ContentValues();
        return params;
    }

    private ContentValues buildFilterSingleParams() {
        ContentValues params = new ContentValues();
        FilterItem item;
        if (this.mFilters.size() > 0) {
            item = this.mFilters.get(0);
            // The filter value is the KeyName of the first child of the first stored selection.
            params.put("filter", item.Children.get(0).KeyName);
        }

        return params;
    }

    @Override
    public Object getItem(int position) {
        FilterItem item = this.getFilterItem(position);
        return item;
    }

    public void setConditionChangeListener(FilterChangeListener listener) {
        this.mConditionChangeListener = listener;
    }

    /**
     * Stores the caller's list by reference and sends no change notice, so the caller must refresh
     * the view.
     */
    public void setData(ArrayList<FilterItem> list) {
        this.mData = list;
    }

    public void setMenuType(int type) {
        this.mMenuType = type;
    }

    public FilterItem getFilterItem(int position) {
        // position must lie inside mData, or ArrayList.get throws; the result is null only when
        // mData is null.
        return this.mData != null ? this.mData.get(position) : null;
    }

}
