/*
 * Binds a search-suggestion row for a comic title, highlighting the typed keyword in the title
 * when it occurs and showing plain text otherwise. Tapping the item area passes the row position
 * to the inherited listener and records the click.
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

/**
 * 搜索联想漫画名称ViewHolder
 */
public class ComicNameViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    private TextView nameView;
    private View bookItemView;

    public ComicNameViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16185);
        bookItemView = itemView.findViewById(R.id.book_item);
        nameView = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_name);
        AppMethodBeat.o(16185);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16207);
        if (searchItem != null) {
            if (TextUtils.isEmpty(keyword)) {
                nameView.setText(searchItem.ComicName);
            } else {
                // Reached only with a non-empty keyword, and ComicName must be non-null here
                // because contains is called on it directly. A title that lacks the keyword is
                // shown unhighlighted.
                if (searchItem.ComicName.contains(keyword)) {
                    DateUtil.highlightKeyword(searchItem.ComicName, keyword, nameView);
                } else {
                    nameView.setText(searchItem.ComicName);
                }
            }

            bookItemView.setOnClickListener(this);
        }
        AppMethodBeat.o(16207);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16188);
        // The click is tracked even when no listener has been set.
        if (listener != null) {
            listener.onClickItem(position);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16188);
    }

}
