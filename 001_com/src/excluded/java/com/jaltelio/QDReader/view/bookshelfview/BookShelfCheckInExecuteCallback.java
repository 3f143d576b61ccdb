/*
 * Keeps a reference to the owning BookShelfView so that, when registered as a
 * BookShelfSelectListener, it can reach that view's state; the constructor is its only member
 * here.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import com.jaltelio.QDReader.components.api.BookShelfSelectListener;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookShelfCheckInExecuteCallback
        implements BookShelfSelectListener
{

    final BookShelfView bookShelfView;

    BookShelfCheckInExecuteCallback(BookShelfView view)
    {
        super();
        bookShelfView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

}
