/*
 * Fills a "more" footer row whose text depends on a comment count and a book count. The click
 * listener is attached to the layout only inside bindCount, so setClickListener has to be called
 * before bindCount for it to take effect.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MoreViewHolder extends BaseViewHolder {
    private LinearLayout moreLayout;
    private TextView contentView;
    private View.OnClickListener clickListener;

    public MoreViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(15475);

        moreLayout = itemView.findViewById(R.id.more_layout);
        contentView = itemView.findViewById(R.id.content);

        AppMethodBeat.o(15475);
    }

    public void bindCount (int commentCount, long bookCount) {
        AppMethodBeat.i(15492);
        String format;
        Context context = mView == null ? null : mView.getContext();
        // Without a reachable context, no text or listener is set.
        if (context == null) {
            AppMethodBeat.o(15492);
            return;
        }
        // The text with the book count appears only when commentCount is at least 3 and bookCount
        // is above 3. For example, (5, 1200) formats 1200 through formatChinese into the kt
        // string, while (5, 3) or (2, 100) fall back to the fixed arr string.
        if (commentCount >= 3) {
            if (bookCount > 3) {
                format = context.getString(R.string.kt);
                contentView.setText(String.format(format, NumberFormatter.formatChinese(bookCount)));
            } else {
                contentView.setText(context.getString(R.string.arr));
            }
        } else {
            contentView.setText(context.getString(R.string.arr));
        }
        if (clickListener != null){
            moreLayout.setOnClickListener(clickListener);
        }
        AppMethodBeat.o(15492);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
