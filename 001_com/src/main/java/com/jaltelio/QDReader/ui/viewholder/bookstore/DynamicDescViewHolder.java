/*
 * Binds the block's DynamicDesc into one TextView, showing an empty string when the text is null
 * or empty and leaving the view untouched when dynamicItem is null.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DynamicDescViewHolder extends BookStoreBaseViewHolder {
    private TextView descView;

    public DynamicDescViewHolder(View itemView, String statPrefix) {
        super(itemView, statPrefix);
        AppMethodBeat.i(16625);
        descView = itemView.findViewById(R.id.tvDesc);
        AppMethodBeat.o(16625);
    }

    @Override
    public void bindView2(int position) {
        AppMethodBeat.i(16637);
        if (dynamicItem != null) {
            descView.setText(TextUtils.isEmpty(dynamicItem.DynamicDesc) ? "" : dynamicItem.DynamicDesc);
        }
        AppMethodBeat.o(16637);
    }
}
