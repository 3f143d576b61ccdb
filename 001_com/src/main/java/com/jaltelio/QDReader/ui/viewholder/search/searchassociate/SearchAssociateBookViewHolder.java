/*
 * Binds a book suggestion row: the book name, highlighted when a non-empty keyword occurs in it,
 * and a click handler that reports the holder's position to the base class's listener.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchassociate;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SearchAssociateBookViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    private View bookItemLayout;
    private TextView bookNameView;

    public SearchAssociateBookViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16194);
        this.bookItemLayout = view.findViewById(R.id.book_item);
        this.bookNameView = (TextView) view.findViewById(R.id.bookstore_booklist_item_name);
        AppMethodBeat.o(16194);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16218);
        if (this.searchItem != null) {
            // Checking for an empty keyword first keeps plain text in that case instead of the
            // highlight path.
            if (TextUtils.isEmpty(this.keyword)) {
                this.bookNameView.setText(this.searchItem.BookName);
            } else if (this.searchItem.BookName.contains(this.keyword)) {
                DateUtil.setHighlightText(this.searchItem.BookName, this.keyword, this.bookNameView);
            } else {
                this.bookNameView.setText(this.searchItem.BookName);
            }
            this.bookItemLayout.setOnClickListener(this);
        }
        AppMethodBeat.o(16218);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(16201);
        // The position comes from the base class, and the listener decides what the click opens.
        if (this.listener != null) {
            this.listener.onClickItem(this.position);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16201);
    }
}
