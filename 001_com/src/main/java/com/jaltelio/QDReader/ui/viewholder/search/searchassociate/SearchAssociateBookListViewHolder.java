/*
 * Binds a book-list suggestion row. It shows the list name, sent through the highlight helper when
 * it contains the keyword, plus a fixed tag text from a string resource. A click on the row
 * reports the holder's position to the listener held by the base class.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchassociate;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SearchAssociateBookListViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    private RelativeLayout bookListLayout;
    private TextView bookListNameView;
    private TextView bookListTagView;

    public SearchAssociateBookListViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16221);
        this.bookListLayout = (RelativeLayout) view.findViewById(R.id.booklist_item);
        this.bookListNameView = (TextView) view.findViewById(R.id.booklist_name);
        this.bookListTagView = (TextView) view.findViewById(R.id.booklist_tag);
        AppMethodBeat.o(16221);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16236);
        if (this.searchItem != null) {
            // An empty keyword also takes the highlight branch, since every string contains the
            // empty string.
            if (this.searchItem.BookListName.contains(this.keyword)) {
                DateUtil.setHighlightText(this.searchItem.BookListName, this.keyword, this.bookListNameView);
            } else {
                this.bookListNameView.setText(this.searchItem.BookListName);
            }
            this.bookListTagView.setText(this.context.getString(R.string.bap));
            // The holder itself is the click listener, so onClick below handles taps on the whole
            // layout.
            this.bookListLayout.setOnClickListener(this);
        }
        AppMethodBeat.o(16236);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(16243);
        if (this.listener != null) {
            // When no listener is set, the click is only tracked.
            this.listener.onClickItem(this.position);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16243);
    }
}
