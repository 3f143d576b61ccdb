/*
 * Shows a grid of selectable text items split into titled groups and keeps one current selection.
 * applyGroups flattens a list of ItemGroup into one list of SelectItem rows, with a full-width
 * title row before each group's items. It picks a grid span count that each group's column count
 * divides, so each item spans spanCount / group.spanCount cells. The GridLayoutManager span lookup
 * and GroupItemDecoration both read spans and indexes from the adapter's current list, so
 * applyGroups must run before they mean anything. A click moves the selection, redraws the old and
 * new rows, copies the flag into the caller's groups when keepGroups is set, and reports the
 * item's group and index to the ItemSelectListener.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds its own layout manager, decoration and adapter in the constructor, so callers only supply
 * data through applyGroups or setGroupItems.
 */
public class GroupSelectView extends RecyclerView {
    /**
     * Lint-only marker for mode arguments. SOURCE retention keeps it out of the class files, and
     * SELECTION_MODE_SIGNAL is its only allowed value.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            SELECTION_MODE_SIGNAL})
    public @interface ModeType {
    }

    /**
     * onItemClick splits the clicked item into its groupIndex and index and passes them to
     * onItemSelected. A subclass can override onItemClick to get the whole SelectItem instead.
     */
    public static abstract class ItemSelectListener{
        public void onItemClick(SelectItem item) {
            onItemSelected(item.groupIndex, item.index);
        }

        public abstract void onItemSelected(int group, int item);
    }


    private static final int SELECTION_MODE_SIGNAL = 1;

    /**
     * setSelectMode accepts only this value and throws for any other, so this stays
     * SELECTION_MODE_SIGNAL.
     */
    private int selectMode = SELECTION_MODE_SIGNAL;

    private Adapter adapter;
    /**
     * Adapter position of the selected row, or -1 when not yet known. applyGroups resets it, a
     * bind or a click fills it, and a click uses it to redraw the row being deselected.
     */
    private int selectedPosition = -1;
    /**
     * Compared by identity with the clicked item, so clicking the current selection is a no-op.
     */
    private SelectItem selectedItem;
    private ItemSelectListener itemSelectListener;
    /**
     * Grid width in cells, 4 until applyGroups sets it. The decoration divides it by an item's
     * span to get that item's column count.
     */
    private int spanCount = 4;
    private GridLayoutManager layoutManager;
    private ItemDecoration itemDecoration = new GroupItemDecoration();
    /**
     * Horizontal space in pixels between neighbouring columns. The decoration gives half of it to
     * each side of an inner edge.
     */
    private int gap = DensityUtil.dpToPx(8);
    /**
     * When positive, applyGroups uses this as the span count instead of computing an LCM. Items
     * fill a row exactly only when each group's spanCount divides it.
     */
    private int spanLcm;
    /**
     * When true, applyGroups stores the caller's list in groupItems and clicks also set the
     * selected flag on the matching items in it.
     */
    private boolean keepGroups = false;
    private List<ItemGroup> groupItems;

    public GroupSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9576);
        adapter = new Adapter(context);
        layoutManager = new GridLayoutManager(context, spanCount);
        // Title rows carry the full spanCount and item rows carry their share. A position with no
        // item gets span 0.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                AppMethodBeat.i(11217);
                SelectItem selectItem = adapter.getSelectItem(position);
                int span = selectItem != null ? selectItem.span : 0;
                AppMethodBeat.o(11217);
                return span;
            }
        });
        setLayoutManager(layoutManager);
        addItemDecoration(itemDecoration);
        // With no animator, notifyItemChanged redraws the selected and deselected rows in place
        // without the default change animation.
        setItemAnimator(null);
        setAdapter(adapter);
        AppMethodBeat.o(9576);
    }

    /**
     * Euclid's algorithm by recursion: gcd(4, 6) -> gcd(6, 4) -> gcd(4, 2) -> gcd(2, 0) = 2.
     */
    private static int gcd(int a, int b) {
        AppMethodBeat.i(9629);
        if (b == 0) {
            AppMethodBeat.o(9629);
            return a;
        }
        int gcd = gcd(b, a % b);
        AppMethodBeat.o(9629);
        return gcd;
    }

    /**
     * Least common multiple, for example (4 * 6) / gcd(4, 6) = 24 / 2 = 12.
     */
    private static int lcm(int a, int b) {
        AppMethodBeat.i(9626);
        int lcm = (a * b) / gcd(a, b);
        AppMethodBeat.o(9626);
        return lcm;
    }

    /**
     * Rebuilds the adapter list from groupItems and the selection from the items' selected flags.
     * Null groups are skipped, and each group's spanCount is used as a divisor for its items'
     * spans.
     */
    public void applyGroups(List<ItemGroup> groupItems, boolean keepGroups) {
        AppMethodBeat.i(9620);
        // Clears the old selection first, so the loop below can pick the first selected item of
        // the new data.
        selectedItem = null;
        selectedPosition = -1;
        if (groupItems != null && !groupItems.isEmpty()) {
            int count = groupItems.size();
            int spanCount;
            if (this.spanLcm <= 0) {
                int first = 0;
                // Skips leading null groups but stops at the last index, so get(first) stays in
                // range even when every group is null.
                while (first < count - 1 && groupItems.get(first) == null) {
                    first++;
                }
                // Folds the LCM over all non-null groups. For groups of 4 and 3 columns the span
                // count is 12, so items of the first group span 3 cells and items of the second
                // span 4. It falls back to 4 when every group is null.
                spanCount = groupItems.get(first) != null ? groupItems.get(first).spanCount : 4;
                for (int i = first + 1; i < count; i++) {
                    if (groupItems.get(i) != null) {
                        int temp = groupItems.get(i).spanCount;
                        spanCount = lcm(spanCount, temp);
                    }
                }
                // A zero or negative group spanCount can make the LCM non-positive, and the
                // default of 4 is used then.
                if (spanCount <= 0) {
                    spanCount = 4;
                }
            } else {
                spanCount = this.spanLcm;
            }
            // Stored for GroupItemDecoration, which reads this field rather than the layout
            // manager.
            this.spanCount = spanCount;
            layoutManager.setSpanCount(spanCount);
            List<SelectItem> items = new ArrayList<>();
            ItemGroup itemGroup;
            List<SelectItem> groupData;
            for (int i = 0; i < count; i++) {
                itemGroup = groupItems.get(i);
                if (itemGroup != null) {
                    // Title row spans the whole width and gets index -1, so it sits on its own row
                    // and each group's items start in column 0.
                    SelectItem groupItem = SelectItem.createTitleItem(itemGroup.title);
                    groupItem.span = spanCount;
                    groupItem.groupIndex = i;
                    groupItem.index = -1;
                    items.add(groupItem);

                    groupData = itemGroup.items;
                    if (groupData != null) {
                        int c = groupData.size();
                        for (int j = 0; j < c; j++) {
                            // The caller's own SelectItem objects go into the adapter list, and
                            // their groupIndex, index, span and selected fields are overwritten
                            // here.
                            groupItem = itemGroup.items.get(j);
                            groupItem.groupIndex = i;
                            groupItem.index = j;
                            groupItem.span = spanCount / itemGroup.spanCount;
                            // Single mode keeps only the first selected item it finds and clears
                            // the rest. selectedItem is reset at the start of each call.
                            if (selectMode == SELECTION_MODE_SIGNAL) {
                                if (groupItem.selected && selectedItem == null) {
                                    selectedItem = groupItem;
                                } else {
                                    groupItem.selected = false;
                                }
                            }
                            items.add(groupItem);
                        }
                    }
                }
            }
            // The adapter keeps this list and refreshes all rows.
            adapter.setItems(items);
        } else {
            // A null or empty group list leaves the grid empty; the span count and layout manager
            // are left as they were.
            adapter.setItems(null);
        }
        this.keepGroups = keepGroups;
        if (keepGroups) {
            // Without keepGroups the previously stored list stays in the field, but clicks read it
            // only while keepGroups is true.
            this.groupItems = groupItems;
        }
        AppMethodBeat.o(9620);
    }

    /**
     * Not applied right away. The decoration reads the new value the next time item offsets are
     * computed.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * Same as applyGroups without keeping the list, so clicks update only the SelectItem objects
     * in the adapter.
     */
    public void setGroupItems(List<ItemGroup> groupItems) {
        AppMethodBeat.i(9597);
        applyGroups(groupItems, false);
        AppMethodBeat.o(9597);
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * AppMethodBeat.o is called before throwing, so every i call still has a matching o call.
     */
    public void setSelectMode(int mode) {
        AppMethodBeat.i(9581);
        if (mode == SELECTION_MODE_SIGNAL) {
            selectMode = mode;
        } else {
            AppMethodBeat.o(9581);
            throw new IllegalArgumentException("current just support single select mode");
        }
        AppMethodBeat.o(9581);
    }

    /**
     * Takes effect on the next applyGroups call; the current layout keeps its span count.
     */
    public void setSpanLcm(int spanLcm) {
        this.spanLcm = spanLcm;
    }

    /**
     * Inner class so binding and clicks can read and change the view's selection fields directly.
     */
    class Adapter extends QDRecyclerViewAdapter {
        private List<SelectItem> mItems;

        public Adapter(Context context) {
            super(context);
        }

        /**
         * Stores the list as given and rebinds every row. A null list gives a count of zero.
         */
        void setItems(List<SelectItem> items) {
            AppMethodBeat.i(11164);
            this.mItems = items;
            notifyDataSetChanged();
            AppMethodBeat.o(11164);
        }


        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(11168);
            int count = mItems == null ? 0 : mItems.size();
            AppMethodBeat.o(11168);
            return count;
        }

        /**
         * Returns null for any position outside the list, including -1. The span lookup and
         * decoration ask for positions that may no longer exist.
         */
        public SelectItem getSelectItem(int location) {
            AppMethodBeat.i(11214);
            if (mItems != null && location >= 0 && location < mItems.size()) {
                SelectItem item = mItems.get(location);
                AppMethodBeat.o(11214);
                return item;
            }
            AppMethodBeat.o(11214);
            return null;
        }
        /**
         * Titles and items inflate different layouts, and ItemViewHolder picks the matching
         * TextView id for each.
         */
        protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(11180);
            if (viewType == SelectItem.ITEM_TYPE_TITLE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_select_title, parent, false);
                ItemViewHolder viewHolder = new ItemViewHolder(view, viewType);
                AppMethodBeat.o(11180);
                return viewHolder;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_select_span, parent, false);
                ItemViewHolder viewHolder = new ItemViewHolder(view, viewType);
                AppMethodBeat.o(11180);
                return viewHolder;
            }
        }

        @Override
        protected int getContentItemViewType(int position) {
            AppMethodBeat.i(11205);
            // With no list the span type is reported, though getContentItemCount is then 0.
            int viewType = mItems != null ? mItems.get(position).itemType : SelectItem.ITEM_TYPE_SPAN;
            AppMethodBeat.o(11205);
            return viewType;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(11223);
            Object item = getSelectItem(position);
            AppMethodBeat.o(11223);
            return item;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(11218);
            ItemViewHolder viewHolder = createItemViewHolder(parent, viewType);
            AppMethodBeat.o(11218);
            return viewHolder;
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AppMethodBeat.i(11200);
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                final SelectItem item = mItems.get(position);
                if (viewHolder.getItemViewType() == SelectItem.ITEM_TYPE_TITLE) {
                    viewHolder.textView.setText(item.text);
                    viewHolder.itemView.setOnClickListener(null);
                } else {
                    // After applyGroups only the selected item is known, not its position. The
                    // first selected row that gets bound records its position for later
                    // deselection.
                    if (selectMode == SELECTION_MODE_SIGNAL
                            && selectedPosition == -1
                            && item.selected) {
                        selectedPosition = position;
                    }
                    viewHolder.textView.setText(item.text);
                    viewHolder.textView.setSelected(item.selected);
                    viewHolder.textView.setEnabled(item.enabled);
                    if (item.enabled) {
                        viewHolder.itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppMethodBeat.i(10488);

                                // Re-clicking the selected item is tracked but changes nothing and
                                // does not call the listener.
                                if(item == selectedItem) {
                                    AppClickTracker.trackView(v);
                                    AppMethodBeat.o(10488);
                                    return;
                                }
                                // Clears the old flag and redraws its row when the position is
                                // known. If that row was never bound, it shows unselected when it
                                // next binds.
                                if (selectedItem != null) {
                                    selectedItem.selected = false;
                                    if (selectedPosition != -1) {
                                        notifyItemChanged(selectedPosition);
                                    }
                                }
                                item.selected = true;
                                // Copies the change into the stored groups by group and item
                                // index. Any exception from a mismatched index is ignored so the
                                // click still completes.
                                if (keepGroups && groupItems != null) {
                                    try {
                                        if(selectedItem != null) {
                                            groupItems.get(selectedItem.groupIndex).getItem(selectedItem.getIndex()).selected = false;
                                        }
                                        groupItems.get(item.groupIndex).getItem(item.index).selected = true;
                                    } catch (Exception e) {
                                    }
                                }

                                selectedItem = item;
                                // getAdapterPosition is read at click time because the position
                                // captured at bind can be stale.
                                selectedPosition = viewHolder.getAdapterPosition();

                                notifyItemChanged(viewHolder.getAdapterPosition());
                                // Called after the selection fields are updated, so a listener
                                // that reads the view sees the new state.
                                if (itemSelectListener != null) {
                                    itemSelectListener.onItemClick(item);
                                }

                                AppClickTracker.trackView(v);
                                AppMethodBeat.o(10488);
                            }
                        });
                    } else {
                        viewHolder.itemView.setOnClickListener(null);
                    }
                }
            }
            AppMethodBeat.o(11200);
        }
    }

    /**
     * Both view types keep their label in textView, looked up by tv_title or tv_span according to
     * the type.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            AppMethodBeat.i(9688);
            if (viewType == SelectItem.ITEM_TYPE_TITLE) {
                textView = itemView.findViewById(R.id.tv_title);
            } else {
                textView = itemView.findViewById(R.id.tv_span);
            }
            AppMethodBeat.o(9688);
        }
    }

    /**
     * Fields are package-private and set by applyGroups. Callers build items with the public
     * createSpanItem, while title rows are made only inside this view.
     */
    public static class SelectItem {
        private static final int ITEM_TYPE_TITLE = 1;
        private static final int ITEM_TYPE_SPAN = 2;
        String text;
        int itemType;
        boolean selected;
        boolean enabled;
        int groupIndex;
        int index;// 只对非title type 有效
        int span;

        /**
         * selected is only a request. In single mode applyGroups keeps the flag on the first
         * selected item across all groups and clears it on the rest.
         */
        public static SelectItem createSpanItem(String text, boolean selected, boolean enabled) {
            AppMethodBeat.i(9391);
            SelectItem item = new SelectItem();
            item.text = text;
            item.itemType = ITEM_TYPE_SPAN;
            item.enabled = enabled;
            item.selected = selected;
            AppMethodBeat.o(9391);
            return item;
        }

        static SelectItem createTitleItem(String text) {
            AppMethodBeat.i(9396);
            SelectItem item = new SelectItem();
            item.text = text;
            item.itemType = ITEM_TYPE_TITLE;
            AppMethodBeat.o(9396);
            return item;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * spanCount is the number of columns this group's items are laid out in.
     */
    public static class ItemGroup {
        String title;
        int spanCount;
        List<SelectItem> items;

        public static ItemGroup create(String title, int spanCount, List<SelectItem> items) {
            AppMethodBeat.i(11479);
            ItemGroup group = new ItemGroup();
            group.title = title;
            group.spanCount = spanCount;
            group.items = items;
            AppMethodBeat.o(11479);
            return group;
        }

        /**
         * Index lookup on items. An out-of-range index makes List.get throw, and the click handler
         * catches that.
         */
        public SelectItem getItem(int index) {
            AppMethodBeat.i(11489);
            SelectItem selectItem = this.items.get(index);
            AppMethodBeat.o(11489);
            return selectItem;
        }
    }

    /**
     * Spaces columns within a row by each item's index in its group. Because every group starts on
     * a new row after its title, index modulo columnCount gives the column.
     */
    class GroupItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            AppMethodBeat.i(9003);
            final int childAdapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
            SelectItem selectItem = adapter.getSelectItem(childAdapterPosition);
            if (selectItem != null && selectItem.itemType == SelectItem.ITEM_TYPE_SPAN) {
                // For example, spanCount 12 and span 4 give 3 columns. Index 0 gets a right offset
                // only, index 2 a left offset only, and index 1 both, each gap / 2. With one
                // column every index gets a right offset only.
                int columnCount = spanCount / selectItem.span;
                // Guards the modulo below when an item's span is larger than spanCount.
                if (columnCount <= 0) {

                    AppMethodBeat.o(9003);
                    return;
                }
                int dx = gap / 2;
                if (selectItem.index % columnCount == 0) {
                    outRect.right = dx;
                } else if ((selectItem.index + 1) % columnCount == 0) {
                    outRect.left = dx;
                } else {
                    outRect.left = dx;
                    outRect.right = dx;
                }
            }
            AppMethodBeat.o(9003);
        }
    }
}
