/*
 * A thread that splits a text book file into chapters with TxtChapterSplitter and reports progress
 * through the view's progressCallback. When split returns true, splitFlag 1 is stored through
 * BookManager2 and set on the in-memory bookItem, and then 624 is sent. A false result or any
 * exception sends 626, so ChapterSplitHandler closes the dialog in every outcome.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.readerengine.util.TxtChapterSplitter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class ChapterSplitThread extends Thread
{
    final SmartChapterDirectoryView chapterView;

    ChapterSplitThread(SmartChapterDirectoryView psmartchapterview)
    {
    	super();
        chapterView = psmartchapterview;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run()
    {
        TxtChapterSplitter textbookreadermanager = new TxtChapterSplitter(chapterView.bookItem.filePath, chapterView.bookItem.bookId, chapterView.progressCallback);
        try
        {
            if (textbookreadermanager.split())
            {
                // Once the flag is 1, a later loadChapters call no longer matches splitFlag == 0
                // and builds the list without splitting again.
                BookManager2.getInstance().updateSplitFlag(chapterView.bookItem.bookId, 1);
                chapterView.bookItem.splitFlag = 1;
                chapterView.handler2.sendEmptyMessage(624);
            } else
            {
                chapterView.handler2.sendEmptyMessage(626);
            }
        }
        catch (Exception exception)
        {
            QDLog.exception(exception);
            // On an exception the user sees a toast, and the 626 message that follows still
            // dismisses the loading dialog.
            QDToast.Show(chapterView.context, R.string.caozuoshibai_qingjianchasdkahouchongshi, false);
            chapterView.handler2.sendEmptyMessage(626);
        }
    }
}
