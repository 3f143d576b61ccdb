/*
 * Turns book shelf item sync events into refreshes of the owning BookShelfView. A synced item or a
 * failed load asks the view's presenter, when one is set, to refresh with arguments 0 and 1. A
 * successful load goes through refreshAfterSync instead, and start and end events do nothing.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import com.jaltelio.QDReader.adapter.BookShelfItemListener;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookShelfSyncCallback
        implements BookShelfItemListener
{

    final BookShelfView bookShelfView;

    BookShelfSyncCallback(BookShelfView view)
    {
        super();
        bookShelfView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onItemSynced(long id)
    {
        if (bookShelfView.presenter != null)
            bookShelfView.presenter.refresh(0, 1);
    }

    @Override
    public void onLoadEnd()
    {
    }

    @Override
    public void onLoadFailed()
    {
        if (bookShelfView.presenter != null)
            bookShelfView.presenter.refresh(0, 1);
    }

    @Override
    public void onLoadStart()
    {
    }

    @Override
    public void onLoadSuccess()
    {
        bookShelfView.refreshAfterSync(true, 1);
    }
}
