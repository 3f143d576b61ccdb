/*
 * Shows one redeem entry in search results, with a cover, names, a reward message and a redeem
 * button, and routes taps to a RedeemListener supplied by the caller. The viewType given at
 * construction picks one of two layouts in bindView. For viewType 27, the cover and button text
 * depend on RedeemBookType and the book title appears as a subtitle. Otherwise RedeemImage is the
 * cover and the button is disabled once redeemed.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchresult;

import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class RedeemViewHolder extends BaseSearchViewHolder {

    /**
     * This is fixed at construction by the caller; it, not searchItem.Type, picks the bind branch.
     */
    int viewType;

    QDUIBookCoverView coverView;
    QDUIButton redeemButton;
    TextView nameView;
    TextView subTitleView;
    TextView msgView;

    /**
     * This is separate from the inherited listener, which this holder never uses. It stays null
     * until setRedeemListener is called, and until then taps are only tracked.
     */
    private RedeemListener listener3;

    public RedeemViewHolder(View itemView, int viewType) {
        super(itemView);
        AppMethodBeat.i(16156);
        this.viewType = viewType;
        coverView = itemView.findViewById(R.id.ivLeftCover);
        redeemButton = itemView.findViewById(R.id.btnDuihuan);
        nameView = itemView.findViewById(R.id.tvRedeemName);
        subTitleView = itemView.findViewById(R.id.tvRedeemSubTitle);
        msgView = itemView.findViewById(R.id.tvRedeemMsg);
        redeemButton.setChangeAlphaWhenDisable(false);
        AppMethodBeat.o(16156);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16204);

        if (viewType == 27) {
            int itemStatus;
            String coverUrl;
            //兑换卡类型书籍展示
            switch (searchItem.RedeemBookType) {
                case 1:
                    itemStatus = 1;
                    coverUrl = BookCoverUrls.getScreenCoverUrl(searchItem.BookId);
                    break;
                case 2:
                    itemStatus = 3;
                    coverUrl = BookCoverUrls.getMediumCoverUrl(searchItem.BookId);
                    break;
                case 3:
                    itemStatus = 2;
                    coverUrl = BookCoverUrls.getSmallCoverUrlAlt(searchItem.BookId);
                    break;
                default:
                    itemStatus = 1;
                    coverUrl = "";
                    break;
            }
            coverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(coverUrl, itemStatus, DensityUtil.dpToPx(6.0F), 1),
                    new ArrayList<>());
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(searchItem.BookName);

            // Button state 0 is used for both cases of this layout, and only the text and padding
            // differ. A redeemed item reads b8d when its book type is 3 and b8f otherwise, with
            // 10dp side padding. An unredeemed item is enabled, reads agh and gets 16dp.
            redeemButton.setButtonState(0);
            if (searchItem.HasRedeemed == 1) {
                if (searchItem.RedeemBookType == 3) {
                    redeemButton.setText(context.getResources().getString(R.string.b8d));
                } else {
                    redeemButton.setText(context.getResources().getString(R.string.b8f));
                }
                redeemButton.setPadding(DensityUtil.dpToPx(10.0F), 0, DensityUtil.dpToPx(10.0F), 0);
            } else {
                redeemButton.setEnabled(true);
                redeemButton.setText(context.getResources().getString(R.string.agh));
                redeemButton.setPadding(DensityUtil.dpToPx(16.0F), 0, DensityUtil.dpToPx(16.0F), 0);
            }
        } else {
            coverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(this.searchItem.RedeemImage,
                            2,
                            DensityUtil.dpToPx(6.0F), 2),
                    new ArrayList<>());

            subTitleView.setVisibility(View.GONE);

            // In this layout a redeemed item's button uses state 1, is disabled and reads cys.
            // Otherwise it uses state 0, is enabled and reads agh. Padding is 16dp either way.
            if (this.searchItem.HasRedeemed == 1) {
                redeemButton.setButtonState(1);
                redeemButton.setEnabled(false);
                redeemButton.setText(context.getResources().getString(R.string.cys));
            } else {
                redeemButton.setButtonState(0);
                redeemButton.setEnabled(true);
                redeemButton.setText(context.getResources().getString(R.string.agh));
            }
            redeemButton.setPadding(DensityUtil.dpToPx(16.0F), 0, DensityUtil.dpToPx(16.0F), 0);
        }

        // These two text fields are filled the same way for both layouts.
        nameView.setText(searchItem.RedeemCodeName);
        msgView.setText(searchItem.RewardName);

        // New lambdas replace the previous listeners on every bind. The handlers read searchItem
        // and position when tapped, so they always act on the latest bind.
        redeemButton.setOnClickListener(v -> handleRedeemClick(v));
        itemView.setOnClickListener(v -> handleItemClick(v));
        AppMethodBeat.o(16204);
    }

    private void handleRedeemClick(View v) {
        AppMethodBeat.i(16223);
        // The callback needs both a listener and an item; the click is tracked regardless.
        if (listener3 != null && searchItem != null) {
            listener3.onRedeemClick(v, searchItem, position);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16223);
    }

    private void handleItemClick(View v) {
        AppMethodBeat.i(16216);
        // The row tap is forwarded only when the item's own Type is 27, whatever viewType was
        // given, so row taps on other entries are tracked but not reported.
        if (searchItem.Type == 27) {
            if (listener3 != null && searchItem != null) {
                listener3.onRedeemItemClick(v, searchItem, position);
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16216);
    }

    /**
     * This can be called before or after binding, because the click handlers read listener3 only
     * when a tap happens.
     */
    public void setRedeemListener(RedeemListener listener) {
        this.listener3 = listener;
    }

    /**
     * onRedeemClick fires from the button and onRedeemItemClick from the row; both receive the
     * tapped view, the bound item and the holder's position field.
     */
    public interface RedeemListener {
        void onRedeemItemClick(View view, SearchItem searchItem, int position);

        void onRedeemClick(View view, SearchItem searchItem, int position);
    }
}
