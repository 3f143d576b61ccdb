/*
 * Shows one sort option as a row. The title is bold and a check icon shows when the row's KeyName
 * equals that of the currently selected sort item. bind stores both items, and bindView draws the
 * row and puts the option's FilterItem in the row's tag. A tap reads that tag and reports the item
 * through onOrderItemChange. The owner can hide the separator line with setDividerVisible.
 */
package com.jaltelio.QDReader.ui.viewholder.filter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.filter.FilterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FilterOrderViewHolder extends FilterViewHolder {
    private LinearLayout orderLayout;
    private TextView nameView;
    private ImageView statusIcon;
    private View dividerView;
    private FilterItem selectedItem;
    /**
     * One listener instance serves every bind, because it reads the item from the tapped view's
     * tag instead of capturing it.
     */
    private View.OnClickListener clickListener = view -> {
        onOrderClick(view);
    };

    public FilterOrderViewHolder(Context context, View itemView) {
        super(context, itemView);
        AppMethodBeat.i(16720);
        orderLayout = itemView.findViewById(R.id.layoutOrder);
        nameView = itemView.findViewById(R.id.group_name);
        statusIcon = itemView.findViewById(R.id.group_status);
        dividerView = itemView.findViewById(R.id.dividing_line);
        AppMethodBeat.o(16720);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16747);
        if (filterItem != null) {
            TextPaint paint = nameView.getPaint();
            // Both branches set the bold state and the icon visibility, so a recycled row never
            // keeps the previous row's look. equals is called on filterItem's KeyName, which
            // therefore must not be null.
            if (selectedItem != null && filterItem.KeyName.equals(selectedItem.KeyName)) {
                paint.setFakeBoldText(true);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.arz);
            } else {
                paint.setFakeBoldText(false);
                statusIcon.setVisibility(View.GONE);
            }
            nameView.setText(filterItem.Name);
            orderLayout.setTag(filterItem);
            orderLayout.setOnClickListener(clickListener);
        }
        AppMethodBeat.o(16747);
    }


    private void onOrderClick(View orderLayout) {
        AppMethodBeat.i(16758);
        // The tag is the item stored by the latest bindView, so the report matches what the row
        // shows.
        FilterItem filterItem = (FilterItem) orderLayout.getTag();
        if (filterItem != null) {
            if (listener != null) {
                listener.onOrderItemChange(filterItem);
            }
        }
        AppClickTracker.trackView(orderLayout);
        AppMethodBeat.o(16758);
    }

    @Override
    public void bind(FilterItem item, FilterItem selectItem) {
        filterItem = item;
        selectedItem = selectItem;
    }

    /**
     * Visible shows the separator; false uses GONE, so the line takes no space.
     */
    public void setDividerVisible(boolean visible) {
        AppMethodBeat.i(16750);
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(16750);
    }
}
