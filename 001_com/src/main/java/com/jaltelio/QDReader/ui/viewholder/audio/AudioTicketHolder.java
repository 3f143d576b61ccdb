/*
 * Shows an audio coupon card: the coupon amount in a special typeface, a description, and a title
 * and button that depend on whether the item has a gift. The click listener comes from outside
 * through setClickListener and is attached to the button during bindView. It must therefore be set
 * before bindView to take effect.
 */
package com.jaltelio.QDReader.ui.viewholder.audio;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AudioTicketHolder extends AudioStoreBaseViewHolder {
    private Context context;
    private TextView ticketView;
    private TextView titleView;
    private TextView descView;
    private QDUITagView ticketButton;
    /**
     * bindView attaches whatever this holds at that moment. A null value leaves the button with no
     * click listener.
     */
    private View.OnClickListener clickListener;
    public AudioTicketHolder(Context context, View itemView, String pageEntry) {
        super(itemView, pageEntry);
        AppMethodBeat.i(15777);
        this.context = context;
        ticketView = itemView.findViewById(R.id.tv_ticket);
        titleView = itemView.findViewById(R.id.tv_title);
        descView = itemView.findViewById(R.id.tv_desc);
        ticketButton = itemView.findViewById(R.id.btn_ticket);
        AppMethodBeat.o(15777);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15808);
        if (dynamicItem == null) {
            AppMethodBeat.o(15808);
            return;
        }
        FontHelper.applyTypeface(ticketView);
        // The amount goes through String.valueOf, with no unit or other formatting added.
        ticketView.setText(String.valueOf(dynamicItem.getCouponAmount()));
        descView.setText(dynamicItem.getDescription());
        ticketButton.setTag(dynamicItem);
        ticketButton.setOnClickListener(clickListener);
        // Only a value of exactly 1 counts as a gift. Any other value hides the button and uses
        // the other title. In the gift case, the tag set above is cleared, so the button ends up
        // with a null tag.
        if (dynamicItem.getHasGift() == 1) {
            ticketButton.setVisibility(View.VISIBLE);
            titleView.setText(context.getResources().getString(R.string.ch3));
            ticketButton.setTag(null);
        } else {
            ticketButton.setVisibility(View.GONE);
            titleView.setText(context.getResources().getString(R.string.c8_));
        }
        AppMethodBeat.o(15808);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
