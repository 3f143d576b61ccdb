/*
 * Runnable that BookmarkPanel.loadBookmarks queues on a thread pool. It replaces the panel's notes
 * list with what BookDataManager2 returns for the panel's book and the current user. It then sends
 * message 1, the code that handleMessage treats as a list refresh.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.book.BookDataManager2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookmarkLoadTask
        implements Runnable
{
    final BookmarkPanel host;

    BookmarkLoadTask(BookmarkPanel paramBookmarkPanel)
    {
        this.host = paramBookmarkPanel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void run()
    {
        this.host.notes = BookDataManager2.getInstance(this.host.bookId, QDUserManager.getInstance().getUserId()).getBookmarks();
        this.host.handler.sendEmptyMessage(1);
    }
}
