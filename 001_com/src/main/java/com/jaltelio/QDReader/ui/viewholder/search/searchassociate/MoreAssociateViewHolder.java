/*
 * Binds the trailing "more" row of the suggestions, showing the keyword as 搜索"keyword" with the
 * divider hidden. A tap forwards the bound item's Type to the MoreClickListener given through
 * setMoreClickListener and records the click.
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
public class MoreAssociateViewHolder extends BaseSearchViewHolder {
    private MoreClickListener moreListener;
    private TextView moreText;
    private View moreLayout;
    private View dividerLine;

    public MoreAssociateViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16241);
        moreText = (TextView) itemView.findViewById(R.id.more);
        moreLayout = itemView.findViewById(R.id.more_layout);
        dividerLine = itemView.findViewById(R.id.dividing_line);
        AppMethodBeat.o(16241);
    }

    /**
     * Reads searchItem at click time, so the reported Type comes from the latest bind. With no
     * listener set, only the tracking happens.
     */
    private void onMoreClick(View v) {
        AppMethodBeat.i(16258);
        if(moreListener != null){
            moreListener.clickMore(searchItem.Type);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16258);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16250);
        if (searchItem != null) {
            // For keyword "dragon" the label becomes 搜索"dragon", and a null keyword is formatted
            // as "null".
            moreText.setText(String.format("搜索\"%s\"", keyword));
            dividerLine.setVisibility(View.GONE);
            moreLayout.setOnClickListener(v -> onMoreClick(v));
        }
        AppMethodBeat.o(16250);
    }

    public void setMoreClickListener(MoreClickListener listener) {
        this.moreListener = listener;
    }

    public interface MoreClickListener{
        void clickMore(int type);
    }

}
