/*
 * Runnable that NotePanel.loadNotes queues on a thread pool. It replaces the panel's notes list
 * with what BookDataManager2.getNotes returns for the panel's book and the current user. It then
 * sends message 1, which the panel's handleMessage answers by creating or refreshing its adapter.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.book.BookDataManager2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class NoteLoadTask
        implements Runnable
{
    final NotePanel host;

    NoteLoadTask(NotePanel paramNotePanel)
    {
        this.host = paramNotePanel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void run()
    {
        this.host.notes = BookDataManager2.getInstance(this.host.bookId, QDUserManager.getInstance().getUserId()).getNotes();
        this.host.handler.sendEmptyMessage(1);
    }
}
