/*
 * Click handler that opens ShowBookActivity for one book, passing its qdBookId as the QDBookId
 * extra, unless the owning BookListView's callback is blocked.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

final class ShowBookClickListener implements View.OnClickListener {
    ShowBookClickListener(final BookListView bookListView, final BookItem bookItem)
    {
        super();
        owner = bookListView;
        // The book is fixed at construction, so each list item needs its own listener instance.
        this.bookItem = bookItem;
    }

    @Override
    public final void onClick(View view)
    {
        if(!owner.callback.isBlocked())
        {
            Intent intent = new Intent();
            intent.putExtra("QDBookId", bookItem.qdBookId);
            intent.setClass(owner.activity, ShowBookActivity.class);
            owner.activity.startActivity(intent);
        }
    }

    final BookListView owner;
    final BookItem bookItem;
}
