/*
 * Offers a ticket purchase in a dialog whose title and subtitle are chosen from the ticket type
 * and count each time the view is built. setTicketType and setDescription only affect a view built
 * after they are called. The buy button hands off to BuyListener without dismissing, while the
 * close and dismiss buttons only dismiss.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TicketBuyDialog extends BaseDialog {
    private TextView buyButton;
    private TextView dismissButton;
    /**
     * Used only by type 0, where it fills the subtitle's format string.
     */
    private int ticketCount;
    private ImageView closeButton;
    private View rootView;
    private BuyListener buyListener;
    private TextView titleView;
    /**
     * 0 and 1 select the string sets in getView; any other value leaves title and subtitle empty
     * unless a description is set.
     */
    private int ticketType;
    private TextView ticketCountView;
    private String extraMessage;

    public TicketBuyDialog(Context context, int ntickets, BuyListener listener) {
        super(context);
        ticketCount = ntickets;
        buyListener = listener;
    }

    public void setTicketType(int type) {
        ticketType = type;
    }

    /**
     * Replaces the subtitle once, the next time the view is built.
     */
    public void setDescription(String description) {
        extraMessage = description;
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24892);
        rootView = mInflater.inflate(R.layout.dialog_common_ticket_buy, null);
        this.titleView = rootView.findViewById(R.id.tv_ticket);
        this.closeButton = rootView.findViewById(R.id.ivClose);
        this.ticketCountView = rootView.findViewById(R.id.tv_common_ticket_num);
        this.dismissButton = rootView.findViewById(R.id.tv_dismiss);
        this.buyButton = rootView.findViewById(R.id.tv_buy);
        String title = "";
        String subTitle = "";
        // Example: type 0 with three tickets shows the a7y title and a7x formatted with 3; type 1
        // uses fixed strings and ignores the count.
        switch (this.ticketType) {
            case 0:
                title = this.mContext.getString(R.string.a7y);
                subTitle = String.format(this.mContext.getString(R.string.a7x), ticketCount);
                break;
            case 1:
                title = this.mContext.getString(R.string.a91);
                subTitle = mContext.getString(R.string.a8w);
                break;
        }
        // A pending description replaces the type-based subtitle and is cleared, so a later
        // rebuild falls back to the type text.
        if (this.extraMessage != null) {
            subTitle = this.extraMessage;
            this.extraMessage = null;
        }
        ticketCountView.setText(subTitle);
        this.titleView.setText(title);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24812);
                TicketBuyDialog.this.dismiss();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24812);
            }
        });
        this.dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24983);
                TicketBuyDialog.this.dismiss();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24983);
            }
        });
        // Buying leaves the dialog open; closing it is up to the listener.
        this.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24103);
                if (buyListener != null) {
                    buyListener.onBuy();
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24103);
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24712);
                TicketBuyDialog.this.dismiss();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24712);
            }
        });
        AppMethodBeat.o(24892);
        return rootView;
    }

    public interface BuyListener {
        void onBuy();
    }

    /**
     * Like the other centred dialogs, but it uses background style 1 instead of a transparent
     * background.
     */
    @Override
    public void showAtCenter() {
        AppMethodBeat.i(24866);
        this.touchDismiss(false);
        setGravity(Gravity.CENTER);
        setWidth(DensityUtil.dpToPx(290.0F));
        setBackGroundStyle(1);
        setWindowAnimations(android.R.style.Animation_Dialog);
        show(0, 0);
        AppMethodBeat.o(24866);
    }
}
