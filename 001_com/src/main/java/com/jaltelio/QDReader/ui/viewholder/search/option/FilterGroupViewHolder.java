/*
 * Shows one filter group in the search options. bindOption parses a pipe-separated id string into
 * selectedIds and stores the filter item. bindView then builds a three-column grid of child chips
 * from that item and list. As the IndexListener for those chips, it updates selectedIds according
 * to SelectType (0 for single choice, 1 for multiple), joins the ids again with "|" and reports
 * the key and the joined string through listener2. bindOption must run before bindView and before
 * any click, because both read filterItem and selectedIds.
 */
package com.jaltelio.QDReader.ui.viewholder.search.option;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.filter.callback.IndexListener;
import com.jaltelio.QDReader.repository.entity.search.SearchFilterItem;
import com.jaltelio.QDReader.repository.entity.search.SearchOptionItem;
import com.jaltelio.QDReader.ui.adapter.search.SearchMenuFilterChildAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class FilterGroupViewHolder extends SearchOptionViewHolder implements IndexListener {

    private TextView groupNameView;
    private RecyclerView contentView;
    private ImageView expandIcon;
    private ConstraintLayout filterLayout;
    private SearchMenuFilterChildAdapter childAdapter;

    /**
     * Attached to the whole filter layout. It keeps the expand icon's selected state and the
     * adapter's extendViews flag in step.
     */
    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(16162);
            // The icon is searched for under the clicked view. If it is not found there, or the
            // group is single choice (SelectType 0), nothing expands or collapses.
            ImageView expandIcon = v.findViewById(R.id.group_more);
            if (expandIcon!=null && filterItem.SelectType != 0) {
                if (!expandIcon.isSelected()){
                    expandIcon.setSelected(true);
                    childAdapter.extendViews(true);
                }else {
                    expandIcon.setSelected(false);
                    childAdapter.extendViews(false);
                }
                // A full refresh is needed so that the child grid redraws under the new extend
                // flag.
                childAdapter.notifyDataSetChanged();
            }
            // The click is tracked even when nothing was toggled.
            AppClickTracker.trackView(v);
            AppMethodBeat.o(16162);
        }
    };
    /**
     * This field is replaced only when bindOption receives a SearchFilterItem, so another item
     * type leaves the previous filter in place.
     */
    private SearchFilterItem filterItem;
    /**
     * A new list is built on every bindOption call and passed to the child adapter in bindView.
     */
    private ArrayList<Long> selectedIds;

    public FilterGroupViewHolder(Context context, View itemView) {
        super(context, itemView);
        AppMethodBeat.i(16172);
        filterLayout = itemView.findViewById(R.id.layoutFilter);
        expandIcon = itemView.findViewById(R.id.group_more);
        groupNameView = itemView.findViewById(R.id.group_name);
        Group contentGroup = itemView.findViewById(R.id.group_layout);
        contentView = itemView.findViewById(R.id.group_content);
        AppMethodBeat.o(16172);
    }

    /**
     * 是否有选中的Children
     *
     */
    private boolean hasSelectedChild() {
        // Scans the children in order and returns true at the first Id found in selectedIds. Any
        // exception, such as a null Children list, is logged and the method returns false.
        AppMethodBeat.i(16248);
        try {
            int totalCount = filterItem.Children.size();
            for (int i = 0; i < totalCount; i++) {
                long id = filterItem.Children.get(i).Id;
                if (selectedIds.contains(id)) {
                    AppMethodBeat.o(16248);
                    return true;
                }
            }
            AppMethodBeat.o(16248);
            return false;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(16248);
        return false;
    }

    @NonNull
    private String joinSelectedIds() {
        // Joins the ids in list order. For example, [12, 7, 30] gives "12|7|30", and an empty list
        // gives "".
        AppMethodBeat.i(16264);
        StringBuilder cacheBuilder = new StringBuilder();
        int size = selectedIds.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                long id = selectedIds.get(i);
                cacheBuilder.append(id);
                if (i != size - 1) {
                    cacheBuilder.append("|");
                }
            }
            String joined = cacheBuilder.toString();
            AppMethodBeat.o(16264);
            return joined;
        }
        AppMethodBeat.o(16264);
        return "";
    }

    @Override
    public void onIndexSelected(int index) {
        AppMethodBeat.i(16276);
        String key = filterItem.KeyName;
        int selectMode = filterItem.SelectType;
        // The index is the child position that the chip stored in its tag.
        long selectedId = this.filterItem.Children.get(index).Id;
        if (selectMode == 0) {
            //单选 ---》 清除已选然后选中当前项
            if (!selectedIds.contains(selectedId)) {
                // If the id was already selected, the list is left as is, but the adapter is still
                // refreshed and the change is still reported.
                selectedIds.clear();
                selectedIds.add(selectedId);
            }
            //刷新按钮样式
            childAdapter.notifyDataSetChanged();
        }else if (selectMode == 1) {
            // In multiple choice the tapped chip restyles itself, so no adapter refresh is done.
            // Any SelectType other than 0 or 1 leaves the list unchanged but still reports it.
            if (!selectedIds.contains(selectedId)) {
                selectedIds.add(selectedId);
            }
        }

        String joinedChildIds = joinSelectedIds();

        // listener2 is called without a null check, so setListener must be called before chips are
        // clicked.
        listener2.onSearchConditionItemChange(key, joinedChildIds);
        AppMethodBeat.o(16276);
    }

    @Override
    public void bindView() {
        // A new layout manager and a new child adapter are created on every bind, so no state
        // carries over from an earlier item.
        AppMethodBeat.i(16226);
        if (this.filterItem != null) {
            int mode = this.filterItem.SelectType;
            groupNameView.setText(filterItem.Name);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 3);
            contentView.setLayoutManager(layoutManager);
            childAdapter = new SearchMenuFilterChildAdapter(context);
            childAdapter.setSearchConditionSelectedListener(this);
            childAdapter.setData(this.filterItem.Children, selectedIds);
            //单选 不使用展开收起
            if (mode == 0) {
                expandIcon.setVisibility(View.GONE);
                childAdapter.extendViews(true);
            }else {
                int showExpandLimit = 3;
                // The icon appears only when there are more than three children. For example, 5
                // children show it and 3 children hide it.
                if (this.filterItem.Children.size() > showExpandLimit) {
                    expandIcon.setVisibility(View.VISIBLE);
                }else {
                    expandIcon.setVisibility(View.GONE);
                }
                boolean hasSelected = hasSelectedChild();
                if (hasSelected) {
                    //如果有选中值 默认展开
                    expandIcon.setSelected(true);
                    childAdapter.extendViews(true);
                }else {
                    //如果没选中 默认收起
                    expandIcon.setSelected(false);
                    childAdapter.extendViews(false);
                }
            }
            contentView.setAdapter(childAdapter);
            // The click handler looks up R.id.group_more under the clicked view, which is this
            // layout.
            filterLayout.setOnClickListener(expandClickListener);
        }
        AppMethodBeat.o(16226);
    }

    @Override
    public void onIndexRemoved(int index) {
        AppMethodBeat.i(16297);
        String key = filterItem.KeyName;
        long id = this.filterItem.Children.get(index).Id;
        if (selectedIds.contains(id)) {
            // Long.valueOf forces remove(Object). A bare long would pick remove(int) and remove by
            // position instead of by value.
            selectedIds.remove(Long.valueOf(id));
        }
        String newChildIds = joinSelectedIds();
        // When the last id is removed the joined string is "", so the remove callback fires with
        // an empty string instead of a change.
        if (StringUtils2.isBlank(newChildIds)) {
            //回调清空
            listener2.onSearchConditionItemRemove(key, newChildIds);
        }else {
            listener2.onSearchConditionItemChange(key, newChildIds);
        }
        AppMethodBeat.o(16297);
    }

    @Override
    public void bindOption(SearchOptionItem searchOptionItem, String childIds) {
        AppMethodBeat.i(16189);
        if (searchOptionItem instanceof SearchFilterItem) {
            this.filterItem = (SearchFilterItem) searchOptionItem;
        }
        selectedIds = new ArrayList<>();
        // For example, "12|abc||7" gives [12, 7]; pieces that fail the blank or all-digits check
        // are skipped. A null or blank string leaves the list empty.
        if (childIds != null && !StringUtils2.isBlank(childIds)) {
            String[] ids = childIds.split("\\|");
            for (String sId :
                    ids) {
                //需要判断 能不能转为long类型
                boolean allDigits = !StringUtils2.isBlank(sId) && StringUtils2.isAllDigits(sId);
                if (allDigits) {
                    long id = Long.parseLong(sId);
                    selectedIds.add(id);
                }
            }
        }
        AppMethodBeat.o(16189);
    }
}
