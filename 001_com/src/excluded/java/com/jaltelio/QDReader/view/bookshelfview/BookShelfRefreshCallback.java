/*
 * Forwards both refreshShelf callbacks, with or without a message, to
 * BookShelfView.updateLoginState; the message text is ignored.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import com.jaltelio.QDReader.components.api.BookShelfLongPressListener;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookShelfRefreshCallback
        implements BookShelfLongPressListener
{

    final BookShelfView bookShelfView;

    BookShelfRefreshCallback(BookShelfView view)
    {
        super();
        bookShelfView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void refreshShelf()
    {
        // Refreshing the shelf here means re-reading the login state; no other view state is
        // touched by this listener.
        bookShelfView.updateLoginState();
    }

    @Override
    public void refreshShelf(String message)
    {
        bookShelfView.updateLoginState();
    }
}
