/*
 * Click handler for one book item's menu control: unless the owning BookListView's callback
 * reports blocked, it asks BookListView to show that item's menu anchored on the clicked view.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookItem;

final class BookMenuClickListener implements View.OnClickListener {
    BookMenuClickListener(final BookListView bookListView, final BookItem bookItem)
    {
        super();
        owner = bookListView;
        this.bookItem = bookItem;
    }

    @Override
    public final void onClick(View view)
    {
        if(!owner.callback.isBlocked())
            BookListView.showItemMenu(owner, view, bookItem);
    }

    final BookListView owner;
    final BookItem bookItem;
}
