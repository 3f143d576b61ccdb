/*
 * Bottom dialog that lists selectable rows, each with a title, an optional round head image loaded
 * from a URL and a mark on the selected row. Rows come from setItems or setItemTitles. A
 * preselection comes from setSelectedPosition or from setSelectedValue, which matches by title.
 * Both can be set before createContentView builds the RecyclerView and adapter, and the setters
 * refresh the adapter once it exists. Tapping a row moves the selection and calls the item
 * listener, and the optional OK button reports the selected position to its own listener.
 */
package com.qd.ui.component.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.LayoutRes2;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表返回
 */
public class QDUIBottomSelectListDialog extends CommonBottomDialog {

    /**
     * Holds the title, selection mark and head image views looked up from item_select_list_item.
     */
    static class SelectViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView selectIcon;
        ImageView headIcon;

        SelectViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(79155);
            titleView = itemView.findViewById(ViewIds.tv_title);
            selectIcon = itemView.findViewById(ViewIds.iv_select);
            headIcon = itemView.findViewById(ViewIds.iv_head);
            AppMethodBeat.o(79155);
        }
    }

    /**
     * Reads the dialog's items and selectedPosition directly, so changes made through the dialog's
     * setters show up on the next bind.
     */
    class Adapter extends QDRecyclerViewAdapter {

        Adapter(Context context) {
            super(context);
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(121264);
            int count = (items == null ? 0 : items.size());
            AppMethodBeat.o(121264);
            return count;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(121270);
            final View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_select_list_item, parent, false);
            SelectViewHolder holder = new SelectViewHolder(v);
            AppMethodBeat.o(121270);
            return holder;
        }

        /**
         * Returns the row title instead of the SelectItem, or null for an out-of-range position.
         */
        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(121299);
            Object title = getItemTitle(position);
            AppMethodBeat.o(121299);
            return title;
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(121290);
            if (holder instanceof SelectViewHolder) {
                final SelectViewHolder h = (SelectViewHolder) holder;
                // Rows without an icon URL hide the head image, so a recycled row does not keep
                // another item's image.
                if (!TextUtils.isEmpty(items.get(position).iconUrl)) {
                    h.headIcon.setVisibility(View.VISIBLE);
                    YWImageLoader.loadCircleCrop(h.headIcon, items.get(position).iconUrl, DrawableResources.user_default, DrawableResources.user_default);
                } else {
                    h.headIcon.setVisibility(View.GONE);
                }
                h.titleView.setText(items.get(position).title);
                // INVISIBLE keeps the mark's space, so titles stay aligned whether or not a row is
                // selected.
                h.selectIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
                h.itemView.setOnClickListener(v -> onItemClicked(h, v));
            }
            AppMethodBeat.o(121290);
        }

        /**
         * Shows the mark on the tapped row at once and rebinds only the previously selected row,
         * whose mark is then hidden because selectedPosition has moved. For example, going from
         * row 2 to row 5 rebinds row 2 and updates row 5 directly.
         */
        private void onItemClicked(SelectViewHolder holder, View view) {
            AppMethodBeat.i(121304);
            holder.selectIcon.setVisibility(View.VISIBLE);
            int oldSelected = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            // The bounds check skips the rebind when nothing was selected yet, as with the initial
            // -1.
            if (oldSelected >= 0 && oldSelected < getItemCount()) {
                notifyItemChanged(oldSelected);
            }
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(view, selectedPosition);
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(121304);
        }

        public String getItemTitle(int position) {
            AppMethodBeat.i(121296);
            if (items == null || position < 0 || position >= items.size()) {
                AppMethodBeat.o(121296);
                return null;
            } else {
                String tite = items.get(position).title;
                AppMethodBeat.o(121296);
                return tite;
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    public interface OnOkSelectedListener {
        void onOkSelected(int position);
    }

    private RecyclerView recyclerView;
    private Adapter adapter;

    /**
     * -1 means no row is selected; this value is what the OK listener receives.
     */
    private int selectedPosition = -1;
    /**
     * Kept so that lists given later are matched against it by title.
     */
    private String selectedValue;
    private OnItemSelectedListener itemSelectListener;
    private boolean showOkButton;

    private String okText = "确定";
    private OnOkSelectedListener okClickListener;
    private List<SelectItem> items;
    private boolean showDivider = true;

    public static class SelectItem {
        public String title;
        public String iconUrl;

        public SelectItem(String title, String iconUrl) {
            this.title = title;
            this.iconUrl = iconUrl;
        }
    }

    public QDUIBottomSelectListDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(ViewGroup container) {
        AppMethodBeat.i(94051);
        View content = LayoutInflater.from(mContext).inflate(LayoutRes2.dialog_role_select, container, false);
        recyclerView = content.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        adapter = new Adapter(container.getContext());
        recyclerView.setAdapter(adapter);
        // With no item animator, notifyItemChanged rebinds the old row without a change animation.
        recyclerView.setItemAnimator(null);
        if (showDivider) {
            recyclerView.addItemDecoration(DividerDecoration.fromColorRes(container.getContext(), ColorResources.outline_black_alpha_8, 0, 0));
        }
        // showOkButton is read only here, so it must be called before the content view is built;
        // setOkText also updates a button that already exists.
        okButton.setText(okText);
        okButton.setOnClickListener(v -> onOkClicked(v));
        if (showOkButton) {
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }
        AppMethodBeat.o(94051);
        return content;
    }

    public String getOkText() {
        AppMethodBeat.i(94056);
        // Before the content view exists there is no button, so an empty string is returned even
        // if setOkText was called.
        if (okButton != null) {
            String okText = okButton.getText().toString();
            AppMethodBeat.o(94056);
            return okText;
        } else {
            AppMethodBeat.o(94056);
            return "";
        }
    }

    /**
     * Empty values are ignored. With duplicate titles the last match wins, and when nothing
     * matches the previous selectedPosition is kept. The adapter is not refreshed here.
     */
    public void setSelectedValue(String value) {
        AppMethodBeat.i(94075);
        if (TextUtils.isEmpty(value)) {
            AppMethodBeat.o(94075);
            return;
        }
        selectedValue = value;
        if (null != items) {
            int i = 0;
            for (SelectItem item : items) {
                if (value.equals(item.title)) {
                    selectedPosition = i;
                }
                i++;
            }
        }
        AppMethodBeat.o(94075);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void showOkButton() {
        this.showOkButton = true;
    }

    public void setOkText(String okText) {
        AppMethodBeat.i(94053);
        this.okText = okText;
        if (okButton != null) {
            okButton.setText(okText);
        }
        AppMethodBeat.o(94053);
    }

    private void onOkClicked(View view) {
        AppMethodBeat.i(94080);
        if (okClickListener != null) {
            okClickListener.onOkSelected(selectedPosition);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(94080);
    }

    public void setOnOkSelectedListener(OnOkSelectedListener okSelectListener) {
        this.okClickListener = okSelectListener;
    }

    public void setItems(List<SelectItem> items) {
        AppMethodBeat.i(94069);
        // The list object itself is stored, so later changes the caller makes to it show up on the
        // next bind.
        this.items = items;
        // When a value was set, the selection is recomputed: it resets to -1 and the last matching
        // item wins, so a list without the value ends with nothing selected.
        if (null != selectedValue) {
            // 按标题匹配已选中的值
            selectedPosition = -1;
            int i = 0;
            for (SelectItem item : items) {
                if (selectedValue.equals(item.title)) {
                    selectedPosition = i;
                }
                i++;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(94069);
    }

    public void setItemTitles(List<String> list) {
        AppMethodBeat.i(94063);
        if (list == null) {
            AppMethodBeat.o(94063);
            return;
        }
        // An existing list is cleared and refilled in place; if it came from setItems, the
        // caller's list is the one that changes.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        int i = 0;
        for (String title : list) {
            // Titles become items with an empty icon URL, so no head image is shown.
            items.add(new SelectItem(title, ""));
            // Only a matching title changes selectedPosition; with no match, the earlier position
            // stays.
            if (null != selectedValue && selectedValue.equals(title)) {
                selectedPosition = i;
            }
            i++;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(94063);
    }
}
