/*
 * Handler that reacts only to message 704 and ignores all others. It shows the history header,
 * builds and attaches the list adapter the first time, merges the owner's displayed books into its
 * cache without repeating ids, then points the owner's data at that cache and refreshes the
 * adapter, empty view and book source.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.adapter.BookListHost;
import com.jaltelio.QDReader.model.BookItem;

import java.util.ArrayList;
import java.util.Iterator;

final class ResultHandler extends Handler
{

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, so messages are handled on that thread.
     */
    ResultHandler(final BookListView bookListView)
    {
        super();
        owner = bookListView;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 704:
            BookListView.showHistoryHeader(owner);
            // The adapter is built only once, and with bookData as it stands now, before the cache
            // replaces it below.
            if(owner.adapter == null)
            {
                BooksViewState booksviewstate = new BooksViewState(owner);
                booksviewstate.shelfAdapter = owner.bookSource;
                booksviewstate.booksView = owner.callback;
                booksviewstate.book = owner.bookGroup;
                booksviewstate.views = BookListView.getHeaderViews(owner);
                booksviewstate.listView = owner.listView;
                booksviewstate.bookPositions = BookListView.getViewPositions(owner);
                owner.adapter = new BookListHost(owner.bookData, owner.activity, owner, booksviewstate);
                owner.listView.setAdapter(owner.adapter);
            }
            if(owner.displayBooks != null)
            {
                if(owner.cachedBooks == null)
                    owner.cachedBooks = new ArrayList<>();
                if(owner.displayBooks.size() > 0)
                {
                    // 只加入尚未缓存的书
                    Iterator iterator = owner.displayBooks.iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        BookItem bookitem = (BookItem)iterator.next();
                        // Books match by qdBookId; since additions go straight into cachedBooks,
                        // an id repeated within displayBooks is added once. Example: cached ids
                        // 1,2 and displayed ids 2,3 give cached 1,2,3.
                        boolean flag = true;
                        Iterator iterator1 = owner.cachedBooks.iterator();
                        do
                        {
                            if(!iterator1.hasNext())
                                break;
                            BookItem bookitem2 = (BookItem)iterator1.next();
                            if(bookitem2.qdBookId == bookitem.qdBookId)
                                flag = false;
                        } while(true);
                        if(flag)
                        {
                            owner.cachedBooks.add(bookitem);
                        }
                    } while(true);
                }
            }
            // If displayBooks was null and no cache existed yet, bookData becomes null here.
            owner.bookData = owner.cachedBooks;
            BookListView.refreshAdapter(owner);
            owner.updateEmptyView();
            owner.bookSource.notifyDataChanged();
            break;
        default:
            break;
        }
    }

    final BookListView owner;
}
