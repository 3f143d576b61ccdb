/*
 * Shows a title row with an optional empty-state view. The constructor sets the title and the
 * initial visibility, and setEmptyVisible can change the visibility later.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TitleEmptyViewHolder extends BaseViewHolder {

    View emptyView;

    public TitleEmptyViewHolder(View itemView, String title, boolean showEmpty) {
        super(itemView);
        AppMethodBeat.i(15318);

        TextView tv = itemView.findViewById(R.id.tvTitle);
        tv.setText(title);

        // This is the same view as tv. Zero extra spacing with multiplier 1 replaces any line
        // spacing set in the layout.
        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTitle.setLineSpacing(0, 1);

        emptyView = itemView.findViewById(R.id.view_empty);
        setEmptyVisible(showEmpty);
        AppMethodBeat.o(15318);
    }

    public void setEmptyVisible(boolean show) {
        AppMethodBeat.i(15324);
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden empty view takes no space.
            emptyView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(15324);
    }

}
