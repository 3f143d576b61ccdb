/*
 * Shows a single-choice filter group: a title row above a three-column grid of chips from
 * MenuFilterSingleChildAdapter, which is always expanded. bind stores the group and its current
 * selection, and bindView builds the grid. The holder is the adapter's IndexActionListener. A new
 * choice replaces the selection and is reported as a change; removing the last choice reports a
 * removal; a repeat tap on the chosen chip reports no change. bind must run before bindView.
 */
package com.jaltelio.QDReader.ui.viewholder.filter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.filter.callback.IndexActionListener;
import com.jaltelio.QDReader.repository.entity.filter.FilterChildItem;
import com.jaltelio.QDReader.repository.entity.filter.FilterItem;
import com.jaltelio.QDReader.ui.adapter.filter.MenuFilterSingleChildAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class FilterSingleViewHolder extends FilterViewHolder implements IndexActionListener {
    private Group group;
    private TextView nameView;
    private RecyclerView contentView;
    private MenuFilterSingleChildAdapter adapter;
    /**
     * Only sets the grid's bottom margin in bindView, 16dp when true and 8dp when false, so it
     * must be set before bindView.
     */
    private boolean expanded = false;
    /**
     * When bind received a selection, this is that item's Children list itself, so changes here
     * also reach the caller's item.
     */
    private ArrayList<FilterChildItem> selectedItems;
    private FilterItem selectedFilterItem;

    public FilterSingleViewHolder(Context context, View itemView) {
        super(context, itemView);
        AppMethodBeat.i(16714);
        ConstraintLayout layout = itemView.findViewById(R.id.layoutFilter);
        group = itemView.findViewById(R.id.group_layout);
        nameView = itemView.findViewById(R.id.group_name);
        contentView = itemView.findViewById(R.id.group_content);
        AppMethodBeat.o(16714);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16727);
        if (filterItem != null) {
            int selectType = filterItem.SelectType;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            contentView.setLayoutManager(gridLayoutManager);

            // A new adapter on each bindView keeps the chips in line with the current group and
            // selection list.
            adapter = new MenuFilterSingleChildAdapter(context);
            adapter.setConditionSelectedListener(this);
            adapter.setData(filterItem.Children, selectedItems);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
            params.setMargins(DensityUtil.dpToPx(12.0F), DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(12.0F), DensityUtil.dpToPx(expanded ? 16.0F : 8.0F));
            // Single仅用作常驻扩展模式
            adapter.extendViews(true);
            nameView.setText(filterItem.Name);
            // The title row hides only for a blank name on a single-choice group (SelectType 0);
            // otherwise it shows.
            if (!StringUtils2.isBlank(filterItem.Name)) {
                group.setVisibility(View.VISIBLE);
            } else {
                group.setVisibility(selectType == 0 ? View.GONE : View.VISIBLE);
            }
            contentView.setAdapter(adapter);
        }
        AppMethodBeat.o(16727);
    }

    @Override
    public void bind(FilterItem item, FilterItem selectItem) {
        AppMethodBeat.i(16719);
        filterItem = item;
        selectedFilterItem = selectItem;
        if (selectItem != null) {
            selectedItems = selectItem.Children;
        } else {
            selectedItems = new ArrayList<>();
        }
        AppMethodBeat.o(16719);
    }


    @Override
    public void onIndexSelected(int position) {
        AppMethodBeat.i(16752);
        if (filterItem == null) {
            AppMethodBeat.o(16752);
            return;
        }

        FilterChildItem childItem = filterItem.Children.get(position);
        // The selection is replaced, never extended. For example, with [A] chosen, tapping B
        // leaves [B]. If A is already chosen, the list stays as it is and a change is still
        // reported.
        if (!selectedItems.contains(childItem)) {
            selectedItems.clear();
            selectedItems.add(childItem);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // If the group had no selection yet, a new FilterItem is built from the group's
        // identifying fields and kept for later taps.
        if (selectedFilterItem == null) {
            selectedFilterItem = new FilterItem();
            selectedFilterItem.KeyName = filterItem.KeyName;
            selectedFilterItem.Name = filterItem.Name;
            selectedFilterItem.SelectType = filterItem.SelectType;
            selectedFilterItem.OrderId = filterItem.OrderId;
            selectedFilterItem.Type = filterItem.Type;
        }
        selectedFilterItem.Children = selectedItems;
        if (listener != null) {
            listener.onConditionItemChange(selectedFilterItem);
        }
        AppMethodBeat.o(16752);
    }


    @Override
    public void onIndexRemoved(int position) {
        AppMethodBeat.i(16770);
        if (filterItem == null) {
            AppMethodBeat.o(16770);
            return;
        }
        // An empty list after the removal reports the whole condition as removed; otherwise the
        // remaining choice is reported as a change.
        FilterChildItem childItem = filterItem.Children.get(position);
        if (selectedItems != null) {
            selectedItems.remove(childItem);
        }
        if (selectedFilterItem != null) {
            selectedFilterItem.Children = selectedItems;
        }
        if (listener != null) {
            if (selectedItems != null && selectedItems.size() <= 0) {
                listener.onConditionItemRemove(selectedFilterItem);
            } else {
                listener.onConditionItemChange(selectedFilterItem);
            }
        }
        AppMethodBeat.o(16770);
    }

    @Override
    public void onIndexMoved(int position) {
        AppMethodBeat.i(16774);
        if (listener != null) {
            listener.onConditionNoChange();
        }
        AppMethodBeat.o(16774);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
