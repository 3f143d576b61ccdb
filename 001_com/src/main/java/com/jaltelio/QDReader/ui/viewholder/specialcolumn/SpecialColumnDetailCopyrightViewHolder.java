/*
 * Shows an original-content statement under a column only when the column's originalFlag is 1, and
 * hides it for any other value. initView looks up the single text view, and bindView fills it with
 * a format string built around the author name.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextBaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 原创声明布局
 */
public class SpecialColumnDetailCopyrightViewHolder extends RichTextBaseViewHolder<SpecialColumnDetailItem> {
    TextView tvCopyright;

    public SpecialColumnDetailCopyrightViewHolder(View view, Context context) {
        super(view, context);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15629);
        SpecialColumnItem itemData = item.getSpecialColumnItem();
        if (itemData != null) {
            // Only flag 1 shows the line; with no column item the view keeps its last state.
            if (itemData.originalFlag == 1) {
                tvCopyright.setVisibility(View.VISIBLE);
                // "<br>" is passed as a format argument and then parsed by Html.fromHtml, so it
                // renders as a line break.
                tvCopyright.setText(Html.fromHtml(ctx.getString(R.string.cci, itemData.authorName, "<br>")));
            } else {
                tvCopyright.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(15629);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(15618);
        // The base initView is not called; tvCopyright is the only view this holder looks up.
        tvCopyright = mView.findViewById(R.id.tvCopyright);
        AppMethodBeat.o(15618);
    }
}
