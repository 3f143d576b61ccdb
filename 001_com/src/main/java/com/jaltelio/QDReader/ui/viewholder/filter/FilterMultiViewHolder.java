/*
 * Shows one filter group: a title row with an optional expand icon, above a three-column grid of
 * option chips served by MenuFilterChildAdapter. bind stores the group and its current selection,
 * then bindView builds the grid and decides whether it is expanded. The holder is the adapter's
 * IndexActionListener, so chip taps come back to onIndexSelected and onIndexRemoved. These edit
 * selectedItems in place and report a FilterItem carrying that list to the FilterItemListener.
 * SelectType 0 acts as single choice and 1 as multi choice. bind must run before bindView, which
 * reads both stored fields.
 */
package com.jaltelio.QDReader.ui.viewholder.filter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.filter.callback.IndexActionListener;
import com.jaltelio.QDReader.repository.entity.filter.FilterChildItem;
import com.jaltelio.QDReader.repository.entity.filter.FilterItem;
import com.jaltelio.QDReader.ui.adapter.filter.MenuFilterChildAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class FilterMultiViewHolder extends FilterViewHolder implements IndexActionListener {
    private Group group;
    private TextView nameView;
    private ImageView moreIcon;
    private RecyclerView contentView;
    private MenuFilterChildAdapter adapter;
    /**
     * Only changes the grid's bottom margin in bindView, 16dp instead of 8dp, so it has to be set
     * before bindView runs.
     */
    private boolean expanded = false;
    /**
     * When bind received a selection, this is the very list object held in that item's Children,
     * so every add, clear or remove here also changes the caller's item.
     */
    private ArrayList<FilterChildItem> selectedItems;
    private FilterItem selectedFilterItem;
    /**
     * The click arrives on the icon itself; View.findViewById matches a view's own id, so the
     * lookup returns the tapped icon, and any other view only gets tracked. Passing the new
     * selected value to extendViews keeps the icon state and the grid's expansion in step.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppMethodBeat.i(16724);
            ImageView moreIcon = view.findViewById(R.id.group_more);
            if (moreIcon == null) {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(16724);
                return;
            }
            if (adapter != null) {
                boolean selected = moreIcon.isSelected();
                moreIcon.setSelected(!selected);
                adapter.extendViews(!selected);
                adapter.notifyDataSetChanged();
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(16724);
        }
    };

    public FilterMultiViewHolder(Context context, View itemView) {
        super(context, itemView);
        AppMethodBeat.i(16728);
        ConstraintLayout layout = itemView.findViewById(R.id.layoutFilter);
        group = itemView.findViewById(R.id.group_layout);
        nameView = itemView.findViewById(R.id.group_name);
        moreIcon = itemView.findViewById(R.id.group_more);
        contentView = itemView.findViewById(R.id.group_content);
        AppMethodBeat.o(16728);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16778);
        if (filterItem != null) {
            int selectType = filterItem.SelectType;
            // A new adapter is built on every bindView, so the grid always reflects the current
            // group and selection list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            contentView.setLayoutManager(gridLayoutManager);

            adapter = new MenuFilterChildAdapter(context);
            adapter.setConditionSelectedListener(this);
            adapter.setData(filterItem.Children, selectedItems);
            // These are the same LayoutParams object the grid uses, so changing the margins here
            // changes the grid's spacing.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
            params.setMargins(DensityUtil.dpToPx(12.0F), DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(12.0F), DensityUtil.dpToPx(expanded ? 16.0F : 8.0F));
            // Single choice hides the icon and keeps every option visible.
            if (selectType == 0) {
                moreIcon.setVisibility(View.GONE);
                // single常驻扩展
                adapter.extendViews(true);
            } else {
                // The icon only appears when there are more than three children, one full grid
                // row. For example, 5 children show it and 3 do not. The grid starts expanded when
                // any child is already selected.
                boolean openMoreVisible = filterItem.Children.size() <= 3 ? false : true;
                moreIcon.setVisibility(openMoreVisible ? View.VISIBLE : View.GONE);
                moreIcon.setSelected(isAnyChildSelected());
                adapter.extendViews(isAnyChildSelected());
            }
            nameView.setText(filterItem.Name);
            // The title group is hidden only when the name is blank and the group is single
            // choice.
            if (!StringUtils2.isBlank(filterItem.Name)) {
                group.setVisibility(View.VISIBLE);
            } else {
                group.setVisibility(selectType == 0 ? View.GONE : View.VISIBLE);
            }
            contentView.setAdapter(adapter);
            moreIcon.setOnClickListener(moreClickListener);
        }
        AppMethodBeat.o(16778);
    }


    @Override
    public void bind(FilterItem item, FilterItem selectItem) {
        AppMethodBeat.i(16738);
        filterItem = item;
        selectedFilterItem = selectItem;
        if (selectItem != null) {
            selectedItems = selectItem.Children;
        } else {
            selectedItems = new ArrayList<>();
        }
        AppMethodBeat.o(16738);
    }

    /**
     * Matching goes through contains, so it depends on FilterChildItem equality. An exception,
     * such as from null Children, is logged and counts as nothing selected.
     */
    private boolean isAnyChildSelected() {
        AppMethodBeat.i(16795);
        try {
            for (int i = 0, size = filterItem.Children.size(); i < size; i++) {
                FilterChildItem childItem = filterItem.Children.get(i);
                if (selectedItems.contains(childItem)) {
                    AppMethodBeat.o(16795);
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(16795);
        return false;
    }

    @Override
    public void onIndexSelected(int position) {
        AppMethodBeat.i(16829);
        if (filterItem == null) {
            AppMethodBeat.o(16829);
            return;
        }
        int selectType = filterItem.SelectType;
        // The position indexes filterItem.Children, the same list the adapter was given in
        // bindView.
        FilterChildItem childItem = filterItem.Children.get(position);
        if (selectedItems != null) {
            // 0: single select replaces the selection, 1: multi select adds to it
            switch (selectType) {
                case 0:
                    if (!selectedItems.contains(childItem)) {
                        selectedItems.clear();
                        selectedItems.add(childItem);
                    }
                    break;
                case 1:
                    if (!selectedItems.contains(childItem)) {
                        selectedItems.add(childItem);
                    }
                    break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // If this group had no selection yet, a new FilterItem copies the group's identifying
        // fields so the listener gets a complete item. It is kept in the field and reused on later
        // taps.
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
        AppMethodBeat.o(16829);
    }

    @Override
    public void onIndexMoved(int position) {

    }

    /**
     * Removing the last chosen child reports the whole condition as removed; otherwise it reports
     * a change. For example, with [A, B] chosen, removing A sends a change with [B], and then
     * removing B sends a removal.
     */
    @Override
    public void onIndexRemoved(int position) {
        AppMethodBeat.i(16846);
        if (filterItem == null) {
            AppMethodBeat.o(16846);
            return;
        }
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
        AppMethodBeat.o(16846);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
