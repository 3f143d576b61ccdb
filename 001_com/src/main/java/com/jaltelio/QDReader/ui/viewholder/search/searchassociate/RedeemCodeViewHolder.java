/*
 * Binds the suggestion row for a redeem code. The name comes from the item, while the name color,
 * the cover icon and the second line come from fixed resources. A tap passes the row position to
 * the inherited listener and records the click.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchassociate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import app.skin.SkinManager2;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 搜索联想"兑换码"
 */
public class RedeemCodeViewHolder extends BaseSearchViewHolder {
    private final ImageView coverView;
    private final TextView nameView;
    private final TextView authorView;

    public RedeemCodeViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16233);
        coverView = (ImageView) itemView.findViewById(R.id.bookstore_booklist_item_cover);
        nameView = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_name);
        authorView = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_author);
        AppMethodBeat.o(16233);
    }

    /**
     * Tracks the click even when no listener is set.
     */
    private void onItemClick(View v) {
        AppMethodBeat.i(16251);
        if (listener != null) {
            listener.onClickItem(position);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16251);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16247);
        // Unlike the other holders, there is no null check here, so searchItem must be set before
        // bindView runs.
        nameView.setText(searchItem.RedeemCodeName);
        nameView.setTextColor(SkinManager2.getColor(R.color.zm));
        DrawableTintHelper.setTintedDrawable(context, coverView, R.drawable.vector_search_yuepiao, R.color.a2a);
        authorView.setText(context.getResources().getText(R.string.agl));
        // The click listener goes on the whole row view, not on a sub-view as in the book holders,
        // and is reassigned on each bind.
        itemView.setOnClickListener(v -> onItemClick(v));
        AppMethodBeat.o(16247);
    }

}
