/*
 * Header row for the coupon list that shows the row item's title as plain text.
 */
package com.jaltelio.QDReader.ui.viewholder.coupon;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CouponTitleViewHolder extends CouponBaseViewHolder {

    private TextView titleView;

    public CouponTitleViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16252);
        titleView = itemView.findViewById(R.id.tvTitle);
        AppMethodBeat.o(16252);
    }

    @Override
    public void bindPosition(int position) {
        AppMethodBeat.i(16255);
        // With no item set, the recycled view keeps whatever title it showed before.
        if (item != null) {
            titleView.setText(item.title);
        }
        AppMethodBeat.o(16255);
    }
}
