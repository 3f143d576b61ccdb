/*
 * Binds one search-suggestion row for a book or a character role, using the item, keyword,
 * listener and position inherited from BaseSearchViewHolder. bindView chooses the title text and
 * highlights the keyword in it when it occurs. For type 3 it also builds a second line from the
 * role name and position. Tapping the book area passes the row position to the listener and
 * records the click.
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
 * 搜索联想书籍/角色ViewHolder
 */
public class BookAssociateViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    private TextView nameView;
    private TextView authorView;
    private View bookItemView;

    public BookAssociateViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16186);
        bookItemView = itemView.findViewById(R.id.book_item);
        nameView = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_name);
        authorView = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_author);
        AppMethodBeat.o(16186);
    }

    /**
     * The alias wins whenever it is non-empty: alias "Lin" with name "Sword Path" shows "Lin", and
     * an empty alias falls back to the name.
     */
    private void setNameText(String bookName, String alias) {
        AppMethodBeat.i(16242);
        if (!TextUtils.isEmpty(alias)) {
            nameView.setText(alias);
        } else {
            nameView.setText(bookName);
        }
        AppMethodBeat.o(16242);
    }

    /**
     * Checks the alias before the book name and highlights only the first one that contains the
     * keyword. If neither does, nameView keeps its old text, so callers must confirm a match
     * first, as bindView does. The keyword must be non-null here.
     */
    private void setHighlightedName(String bookName, String alias) {
        AppMethodBeat.i(16254);
        if (!TextUtils.isEmpty(alias) && alias.contains(keyword)) {
            DateUtil.highlightKeyword(alias, keyword, nameView);
        } else if (!TextUtils.isEmpty(bookName) && bookName.contains(keyword)) {
            DateUtil.highlightKeyword(bookName, keyword, nameView);
        }
        AppMethodBeat.o(16254);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16232);
        if (searchItem != null) {
            if (TextUtils.isEmpty(keyword)) {
                setNameText(searchItem.BookName, searchItem.Alias);
            } else {
                // True only when neither text contains the keyword. The highlight path can show a
                // different text than setNameText: alias "Lin", name "Sword Path" and keyword
                // "Sword" highlight the book name instead of the alias.
                if ((TextUtils.isEmpty(searchItem.Alias) || !searchItem.Alias.contains(keyword)) && (TextUtils.isEmpty(searchItem.BookName) || !searchItem.BookName.contains(keyword))) {
                    setNameText(searchItem.BookName, searchItem.Alias);
                } else {
                    setHighlightedName(searchItem.BookName, searchItem.Alias);
                }
            }
            // Type 1 needs no second line, so it is cleared. Only type 3 fills authorView, and any
            // other type leaves it as it was before this bind.
            switch (searchItem.Type) {
                case 1:
                    authorView.setText("");
                    break;
                case 3:
                    StringBuilder roleBuilder = new StringBuilder();
                    // The role line is the role name and position joined by one space, e.g. "Lin
                    // Captain". A null field is appended as the text "null".
                    roleBuilder.append(searchItem.RoleName).append(" ").append(searchItem.Position);
                    if (TextUtils.isEmpty(keyword)) {
                        authorView.setText(roleBuilder.toString());
                    } else {
                        if (roleBuilder.toString().contains(keyword)) {
                            DateUtil.highlightKeyword(roleBuilder.toString(), keyword, authorView);
                        } else {
                            authorView.setText(roleBuilder.toString());
                        }
                    }
                    break;
            }
            // The click listener is attached only when an item is bound. A recycled holder with no
            // item keeps whatever an earlier bind set.
            bookItemView.setOnClickListener(this);
        }
        AppMethodBeat.o(16232);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16191);
        if (listener != null) {
            listener.onClickItem(position);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16191);
    }

}
