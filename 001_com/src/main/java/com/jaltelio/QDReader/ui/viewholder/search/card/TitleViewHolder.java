/*
 * Holds a single title text view from the item layout, exposed as a public field so callers set
 * its text directly.
 */
package com.jaltelio.QDReader.ui.viewholder.search.card;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TitleViewHolder extends BaseViewHolder {
  public TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16093);
        titleView = itemView.findViewById(R.id.item_title);
        AppMethodBeat.o(16093);
    }
}
