/*
 * Receives the outcome of BookDataManager2.sync started by BookmarkPanel.syncBookmarks. When the
 * sync ends, it logs the result code and shows a toast: the success string for code 0, or the
 * message passed in otherwise. It then posts a BookmarkRefreshRunnable so the panel reloads its
 * local entries. Start and data notifications are ignored.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.SyncCallback;
import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;

class BookmarkSyncCallback
        implements SyncCallback
{
    final BookmarkPanel host;

    BookmarkSyncCallback(BookmarkPanel paramBookmarkPanel)
    {
        this.host = paramBookmarkPanel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onSyncStart()
    {
    }

    @Override
    public void onSyncEnd(int paramInt, String paramString)
    {
        QDLog.e("refreshEnd = " + paramInt);
        if (paramInt == 0) {
            QDToast.Show(this.host.panelContext, this.host.getStringById(R.string.tongbuchenggong), true);
        } else {
            QDToast.Show(this.host.panelContext, paramString, 0);
        }
        // The reload runs whatever the result code, so a failed sync still refreshes the list from
        // local data. Posting hands the reload to the handler's thread rather than running it in
        // the caller.
        this.host.handler.post(new BookmarkRefreshRunnable(this));
    }

    @Override
    public void onSyncData(ArrayList<BookNote> paramArrayList)
    {
    }
}
