package com.qd.ui.component.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet with a title and a single-choice list of options; the selected option is checked.
 * A tap on an option checks it and tells the listeners the tapped row and its position; the
 * listeners close the dialog themselves.
 */
public class OptionListDialog {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(View view, int position);
    }

    private final Context context;
    private final List<String> options = new ArrayList<>();
    private String title;
    private int selectedIndex = -1;
    private OnItemClickListener itemClickListener;
    private OnOptionSelectedListener optionSelectedListener;
    private BottomSheetDialog dialog;

    public OptionListDialog(Context context) {
        this.context = context;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setOptions(List<String> items) {
        options.clear();
        if (items != null) {
            options.addAll(items);
        }
    }

    public void setItems(List<String> items) {
        setOptions(items);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setSelectedPosition(int position) {
        setSelectedIndex(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        optionSelectedListener = listener;
    }

    public void showDialog() {
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(buildContent());
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setPadding(padding, padding, padding, padding);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ListView listView = new ListView(context);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, options));
        if (selectedIndex >= 0 && selectedIndex < options.size()) {
            listView.setItemChecked(selectedIndex, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex = position;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
            if (optionSelectedListener != null) {
                optionSelectedListener.onOptionSelected(view, position);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
