/*
 * Holds the views of one book list row. The constructor looks each one up by id once and exposes
 * it as a public field, so code that fills the row sets the views directly.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookViewHolder extends BaseViewHolder {
    public LinearLayout divider;
    public ImageView iconView;
    public TextView nameView;
    public TextView authorView;
    public TextView timeView;
    public ImageView tagView;

    public BookViewHolder(View view) {
        super(view);
        // AppMethodBeat.i and AppMethodBeat.o bracket the constructor body for method tracing, and
        // both calls must use the same id.
        AppMethodBeat.i(16528);
        this.iconView = (ImageView) view.findViewById(R.id.bookListIcon);
        this.nameView = (TextView) view.findViewById(R.id.bookName);
        this.authorView = (TextView) view.findViewById(R.id.bookAuthor);
        this.timeView = (TextView) view.findViewById(R.id.updateTime);
        this.divider = (LinearLayout) view.findViewById(R.id.fengge_line);
        this.tagView = (ImageView) view.findViewById(R.id.tvTag);
        AppMethodBeat.o(16528);
    }
}
