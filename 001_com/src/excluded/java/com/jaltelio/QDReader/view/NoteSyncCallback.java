/*
 * Receives the end of a note sync for NotePanel. It logs the result code and shows a toast: the
 * success string for code 0, or the passed message otherwise. It then posts a ReaderRunnable built
 * from itself to the panel's handler. Start and data notifications do nothing.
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

class NoteSyncCallback
        implements SyncCallback
{
    final NotePanel host;

    NoteSyncCallback(NotePanel paramNotePanel)
    {
        this.host = paramNotePanel;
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
        if (paramInt == 0)
            QDToast.Show(this.host.context, this.host.getStringById(R.string.tongbuchenggong), true);
        else
            QDToast.Show(this.host.context, paramString, 0);
        // The runnable is posted whatever the result code, so it also runs after a failed sync.
        this.host.handler.post(new ReaderRunnable(this));
    }

    @Override
    public void onSyncData(ArrayList<BookNote> paramArrayList)
    {
    }
}
