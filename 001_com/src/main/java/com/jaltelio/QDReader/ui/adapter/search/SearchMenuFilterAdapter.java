/*
 * Backs a search menu whose rows are either sort-order choices or filter groups, and every row
 * uses the single view type given to setData. setData hands in a ContentValues holding the current
 * conditions. init parses its "filters" string, written as key=value pairs separated by commas,
 * into mFilterValues, and reads its Integer "order" into mOrder. When a row holder reports a
 * change through the SearchItemListener callbacks, the adapter updates that state and writes it
 * back into the same ContentValues. It then passes that object to the SearchChangeListener.
 * setData must run before binding or any callback, because it creates mFilterValues. The change
 * listener must be set before a row can report a change, since the callbacks call it without a
 * null check.
 */
package com.jaltelio.QDReader.ui.adapter.search;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.filter.callback.SearchChangeListener;
import com.jaltelio.QDReader.filter.callback.SearchItemListener;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.search.SearchFilterItem;
import com.jaltelio.QDReader.repository.entity.search.SearchOptionItem;
import com.jaltelio.QDReader.repository.entity.search.SearchOrderItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.option.FilterGroupViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.option.OrderViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.option.SearchOptionViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class SearchMenuFilterAdapter extends QDRecyclerViewAdapter implements SearchItemListener {
    public static final int MENU_TYPE_ORDER = 0;
    public static final int MENU_TYPE_FILTER = 1;
    /**
     * Either MENU_TYPE_ORDER or MENU_TYPE_FILTER, applied to all rows.
     */
    private int mMenuType;
    private Context mContext;
    private SearchChangeListener mSearchConditionChangeListener;
    private ArrayList<SearchOptionItem> data = new ArrayList<>();
    /**
     * The caller's condition object; setFilterParams and setOrderParams write into it in place.
     */
    private ContentValues mContentValues;
    /**
     * Filter name to selected value, one value per name; rebuilt from scratch on every setData.
     */
    private ContentValues mFilterValues;
    /**
     * Selected sort order, or -1 when the conditions carry no "order".
     */
    private int mOrder;
    private String keyword;
    private int type;

    public SearchMenuFilterAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14082);
        mContext = context;
        AppMethodBeat.o(14082);
    }

    private String getCurrentNumCondition(String key) {
        AppMethodBeat.i(14222);
        // Gives null when the filter has no selection, and the holder then receives null as
        // selectedItem.
        String id = (String) mFilterValues.get(key);
        AppMethodBeat.o(14222);
        return id;
    }

    /**
     * get search conditions from ContentValues
     */
    private void init(ContentValues contentValues) {
        AppMethodBeat.i(14259);
        mContentValues = contentValues;
        // A fresh map and mOrder reset to -1 keep selections from an earlier setData from leaking
        // into the new conditions.
        mFilterValues = new ContentValues();
        mOrder = -1;
        initFilterConditions(contentValues);
        initOrderConditions(contentValues);
        AppMethodBeat.o(14259);
    }

    /**
     * read filter params from ContentValues into the filter values
     *
     * @param contentValues search conditions
     */
    private void initFilterConditions(ContentValues contentValues) {
        AppMethodBeat.i(14244);
        if (contentValues != null) {
            String filters = (String) contentValues.get("filters");
            if (filters != null) {
                // Example: "a=1,,b=2" splits into "a=1", "" and "b=2". The blank piece is skipped,
                // giving a=1 and b=2.
                String[] conditions = filters.split(",");
                if (conditions.length > 0) {
                    for (String item : conditions) {
                        if (StringUtils2.isBlank(item)) {
                            continue;
                        }
                        String[] value = item.split("=");
                        // A piece without a value, such as "a" or "a=", is dropped. In "a=1=2"
                        // only "1" is kept.
                        if (value.length >= 2) {
                            mFilterValues.put(value[0], value[1]);
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(14244);
    }

    /**
     * read order param from ContentValues
     *
     * @param contentValues search conditions
     */
    private void initOrderConditions(ContentValues contentValues) {
        AppMethodBeat.i(14250);
        if (contentValues != null && contentValues.get("order") != null) {
            // The stored "order" must be an Integer, or this cast throws.
            mOrder = (Integer) contentValues.get("order");
        }
        AppMethodBeat.o(14250);
    }

    private void setFilterParams() {
        AppMethodBeat.i(14217);
        if (mFilterValues.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Pairs follow the map's key iteration order, which need not match the order the pairs
            // were parsed or chosen in.
            for (String item : mFilterValues.keySet()) {
                String conditionValue = (String) mFilterValues.get(item);
                sb.append(item);
                sb.append("=");
                sb.append(conditionValue);
                sb.append(",");
            }

            // Drops the trailing comma. Example: {a=1, b=2} builds "a=1,b=2," and stores
            // "a=1,b=2".
            String filters = sb.toString().substring(0, sb.toString().length() - 1);
            mContentValues.put("filters", filters);
        } else {
            // With no selections left, the key is removed rather than stored as an empty string.
            mContentValues.remove("filters");
        }

        AppMethodBeat.o(14217);
    }

    private void setOrderParams() {
        AppMethodBeat.i(14197);
        mContentValues.put("order", mOrder);
        AppMethodBeat.o(14197);
    }

    // 清空当前的数据集
    public void clear() {
        AppMethodBeat.i(14265);
        if (data != null) {
            int size = data.size();
            data.clear();
            // Uses the size captured before clearing, so the view removes exactly the rows that
            // were shown.
            notifyItemRangeRemoved(0, size);
        }
        AppMethodBeat.o(14265);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14105);
        int tCount = data != null ? data.size() : 0;
        AppMethodBeat.o(14105);
        return tCount;
    }

    @Override
    protected int getContentItemViewType(int position) {
        return mMenuType;
    }

    @Override
    public Object getItem(int position)
    {
        AppMethodBeat.i(14270);
        SearchOptionItem item = getOptionItem(position);
        AppMethodBeat.o(14270);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(14142);
        SearchOptionViewHolder optionViewHolder = (SearchOptionViewHolder) viewHolder;
        if (position < data.size()) {
            SearchOptionItem item = data.get(position);
            // Writes the adapter's keyword and type into each item on every bind, so the items
            // always carry the values from the latest setData.
            item.Keyword = keyword;
            item.Type = String.valueOf(type);

            optionViewHolder.setListener(SearchMenuFilterAdapter.this);
            String selectedItem = "";
            if (item instanceof SearchFilterItem) {
                // Filter rows look up their selection by the item's KeyName; order rows compare
                // against mOrder as a string.
                selectedItem = getCurrentNumCondition(item.KeyName);
            } else if (item instanceof SearchOrderItem) {
                selectedItem = String.valueOf(mOrder);
                OrderViewHolder orderViewHolder = (OrderViewHolder) optionViewHolder;
                // Hides the divider only on the last row.
                orderViewHolder.setDividerVisible(position < data.size() - 1);
            }

            optionViewHolder.bindOption(item, selectedItem);
        }

        // Runs even when the position is past the data, in which case no option is bound first.
        optionViewHolder.bindView();

        AppMethodBeat.o(14142);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14118);
        if (viewType == MENU_TYPE_FILTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_menu_filter_view, parent, false);
            FilterGroupViewHolder menuFilterViewHolder = new FilterGroupViewHolder(mContext, view);
            AppMethodBeat.o(14118);
            return menuFilterViewHolder;
        }

        if (viewType == MENU_TYPE_ORDER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_menu_order_view, parent, false);
            OrderViewHolder menuOrderViewHolder = new OrderViewHolder(mContext, view);
            AppMethodBeat.o(14118);
            return menuOrderViewHolder;
        }

        // A blank holder for any view type other than the two menu types.
        BaseViewHolder baseViewHolder = new BaseViewHolder(new View(mContext));
        AppMethodBeat.o(14118);
        return baseViewHolder;
    }

    @Override
    public void onSearchConditionItemChange(String filterName, String conditionValue) {
        AppMethodBeat.i(14170);
        // Replaces any earlier value for the same filter, then rebuilds the "filters" string
        // before notifying.
        mFilterValues.put(filterName, conditionValue);
        setFilterParams();
        mSearchConditionChangeListener.onSearchConditionChange(mContentValues);
        AppMethodBeat.o(14170);
    }

    @Override
    public void onSearchConditionItemRemove(String filterName, String filterValue) {
        AppMethodBeat.i(14180);
        // Removes the whole entry for the filter name; filterValue is not consulted.
        mFilterValues.remove(filterName);
        setFilterParams();
        mSearchConditionChangeListener.onSearchConditionChange(mContentValues);
        AppMethodBeat.o(14180);
    }

    @Override
    public void onSearchOrderItemChange(int orderType, String extra) {
        AppMethodBeat.i(14190);
        mOrder = orderType;
        setOrderParams();
        // Order changes go to onSearchOrderChange, not onSearchConditionChange; extra is unused
        // here.
        mSearchConditionChangeListener.onSearchOrderChange(mContentValues);
        AppMethodBeat.o(14190);
    }

    public void setData(ContentValues contentValues, ArrayList items, int menuType, String keyword, int type) {
        AppMethodBeat.i(14095);
        // The list is kept by reference and type-checked only when rows are bound.
        data = items;
        mMenuType = menuType;
        this.keyword = keyword;
        this.type = type;

        init(contentValues);
        notifyDataSetChanged();
        AppMethodBeat.o(14095);
    }

    public void setSearchConditionChangeListener(SearchChangeListener searchConditionChangeListener) {
        mSearchConditionChangeListener = searchConditionChangeListener;
    }

    public SearchOptionItem getOptionItem(int position) {
        AppMethodBeat.i(14146);
        // Positions outside the list throw from get; only a null list gives null.
        SearchOptionItem item = data != null ? data.get(position) : null;
        AppMethodBeat.o(14146);
        return item;
    }
}
