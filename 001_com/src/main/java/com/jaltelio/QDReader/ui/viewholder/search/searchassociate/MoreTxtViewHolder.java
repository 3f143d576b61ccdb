/*
 * Binds a "more" row whose label comes from the item's mMoreTxt and whose divider depends on the
 * item's Type. It reuses the MoreClickListener interface from MoreAssociateViewHolder, so one
 * callback can serve both kinds of row. A tap reports the bound item's Type.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchassociate;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 搜索联想"更多"
 */
public class MoreTxtViewHolder extends BaseSearchViewHolder {
    private MoreAssociateViewHolder.MoreClickListener moreListener;
    private TextView moreText;
    private View moreLayout;
    private View dividerLine;

    public MoreTxtViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16199);
        moreText = itemView.findViewById(R.id.more);
        moreLayout = itemView.findViewById(R.id.more_layout);
        dividerLine = itemView.findViewById(R.id.dividing_line);
        AppMethodBeat.o(16199);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16208);
        if (searchItem != null) {
            moreText.setText(searchItem.mMoreTxt);
            // Type 5 shows the divider and type 9 hides it. Any other type keeps whatever
            // visibility an earlier bind of this recycled holder left.
            if (searchItem.Type == 5) {
                dividerLine.setVisibility(View.VISIBLE);
            } else if (searchItem.Type == 9) {
                dividerLine.setVisibility(View.GONE);
            }
            // A new listener object is made on every bind. It reads moreListener and searchItem
            // when clicked, not when bound, so a listener set after binding still receives clicks.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(16210);
                    if (moreListener != null) {
                        moreListener.clickMore(searchItem.Type);
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(16210);
                }
            });
        }
        AppMethodBeat.o(16208);
    }

    public void setMoreClickListener(MoreAssociateViewHolder.MoreClickListener listener) {
        this.moreListener = listener;
    }

}
