/*
 * Shows one sort-order row. bindOption stores the order item and parses the selected order id from
 * a string. bindView marks the row with bold text and a check icon when the item's Id equals that
 * id. The item is stored in the row layout's tag, so the shared click listener reads it at click
 * time and reports its Id and Name through listener2.
 */
package com.jaltelio.QDReader.ui.viewholder.search.option;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.search.SearchOptionItem;
import com.jaltelio.QDReader.repository.entity.search.SearchOrderItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 排序
 */
public class OrderViewHolder extends SearchOptionViewHolder {

    private LinearLayout layout;
    private TextView nameView;
    private ImageView statusIcon;
    private SearchOrderItem orderItem;
    /**
     * Parsed with Integer.parseInt in bindOption, so that call needs a decimal integer string.
     */
    private int selectedOrderId;
    private View dividerView;

    public OrderViewHolder(Context context, View itemView) {
        super(context, itemView);
        AppMethodBeat.i(16168);
        layout = itemView.findViewById(R.id.layoutOrder);
        nameView = itemView.findViewById(R.id.group_name);
        statusIcon = itemView.findViewById(R.id.group_status);
        dividerView = itemView.findViewById(R.id.dividing_line);
        AppMethodBeat.o(16168);
    }

    /**
     * One listener instance serves every bind; the row to report comes from the tag set in
     * bindView, not from a field.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(16178);
            SearchOrderItem item = (SearchOrderItem) v.getTag();
            if (item != null) {
                // Without a listener the click is only tracked.
                if (listener2 != null) {
                    listener2.onSearchOrderItemChange(item.Id, item.Name);
                }
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(16178);
        }
    };

    @Override
    public void bindView() {
        AppMethodBeat.i(16192);
        if (this.orderItem != null) {
            int orderId = this.orderItem.Id;
            TextPaint textPaint = nameView.getPaint();
            // For example, a row with Id 2 and a selected id of "2" turns bold and shows the check
            // icon.
            if (orderId == selectedOrderId) {
                textPaint.setFakeBoldText(true);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.arz);
            }else {
                // Bold is cleared explicitly because the text paint keeps its setting when a
                // recycled holder is bound to a different row.
                textPaint.setFakeBoldText(false);
                statusIcon.setVisibility(View.GONE);
            }
            nameView.setText(orderItem.Name);
            layout.setTag(orderItem);
            layout.setOnClickListener(clickListener);
        }
        AppMethodBeat.o(16192);
    }

    @Override
    public void bindOption(SearchOptionItem searchOptionItem, String selectedId) {
        AppMethodBeat.i(16180);
        if (searchOptionItem instanceof SearchOrderItem) {
            this.orderItem = (SearchOrderItem) searchOptionItem;
        }
        this.selectedOrderId = Integer.parseInt(selectedId);
        AppMethodBeat.o(16180);
    }

    /**
     * The caller decides whether this row shows its divider.
     */
    public void setDividerVisible(boolean visible) {
        AppMethodBeat.i(16197);
        if (visible) {
            dividerView.setVisibility(View.VISIBLE);
        }else {
            dividerView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(16197);
    }
}
