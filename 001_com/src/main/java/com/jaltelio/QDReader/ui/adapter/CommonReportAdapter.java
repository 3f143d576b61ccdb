/*
 * Backs a single-choice list of report reasons: items holds the row strings and selectedPosition
 * marks the one row whose CheckBox is ticked. Rows are inflated once and then reused through a
 * ReportItemHolder kept in the view tag. getView reads the shared selection each time a row is
 * bound. Changing the selection calls notifyDataSetChanged, so every visible row rebinds.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报的Adapter
 */
public class CommonReportAdapter extends BaseAdapter {

    private static class ReportItemHolder {
        CheckBox checkBox;
        TextView textView;

        ReportItemHolder(View view) {
            AppMethodBeat.i(14297);
            checkBox = view.findViewById(R.id.checkbox);
            textView = view.findViewById(R.id.textview);
            AppMethodBeat.o(14297);
        }
    }

    private Context context;
    private List<String> items = new ArrayList<>();
    /**
     * -1 means no row is ticked, since no row position equals it.
     */
    private int selectedPosition = -1;

    public CommonReportAdapter(Context context) {
        AppMethodBeat.i(14836);
        this.context = context;
        AppMethodBeat.o(14836);
    }

    private boolean isItemsEmpty() {
        AppMethodBeat.i(14896);
        // Treats a null list the same as an empty one, so getCount and getItem can be called
        // before setItems.
        boolean isEmpty = (items == null || items.size() == 0);
        AppMethodBeat.o(14896);
        return isEmpty;
    }

    public void setSelectedPosition(int position) {
        AppMethodBeat.i(14886);
        this.selectedPosition = position;
        notifyDataSetChanged();
        AppMethodBeat.o(14886);
    }

    /**
     * Stores the caller's list as it is and does not notify the adapter, so the new items appear
     * only after the next notifyDataSetChanged, such as the one in setSelectedPosition.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(14859);
        int size = isItemsEmpty() ? 0 : items.size();
        AppMethodBeat.o(14859);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14865);
        Object item = isItemsEmpty() ? null : items.get(position);
        AppMethodBeat.o(14865);
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(14856);
        View view;
        ReportItemHolder holder;

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder attached as the tag; otherwise the tag set here earlier is reused.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.common_report_listview_item, null);
            holder = new ReportItemHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ReportItemHolder) view.getTag();
        }

        // The checked state is set on every bind, so a recycled row that was ticked for another
        // position is cleared.
        holder.checkBox.setChecked(position == selectedPosition);
        holder.textView.setText(items.get(position));

        AppMethodBeat.o(14856);
        return view;
    }
}
