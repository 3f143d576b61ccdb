/*
 * Posted by BookmarkSyncCallback to the panel's handler when a sync ends. It reloads only the
 * local list, passing false so the server bookmark request is not repeated.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookmarkRefreshRunnable
        implements Runnable
{
    final BookmarkSyncCallback callback;

    BookmarkRefreshRunnable(BookmarkSyncCallback paramBookmarkSyncCallback)
    {
        this.callback = paramBookmarkSyncCallback;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void run()
    {
        BookmarkPanel.reloadBookmarks(this.callback.host, false);
    }
}
