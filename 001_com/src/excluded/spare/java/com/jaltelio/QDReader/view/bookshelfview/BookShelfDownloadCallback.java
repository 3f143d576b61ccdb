/*
 * Keeps a BookShelfView in step with book download events. Start and both progress events remove
 * the book with that id from the view. Completion removes it too, and refreshes the presenter once
 * QDBookDownloadManager reports that nothing is downloading. Errors are acted on only for code
 * -10004, which shows the message as a toast and refreshes the presenter.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.components.book.QDBookDownloadManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class BookShelfDownloadCallback extends QDBookDownloadCallback
{

    final BookShelfView bookShelfView;

    BookShelfDownloadCallback(BookShelfView view)
    {
        super();
        bookShelfView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    protected void onDownloadComplete(long bookId)
    {
        bookShelfView.removeBookById(bookId);
        // Refreshing waits until the manager reports no active download, so a batch of finished
        // books ends in one refresh.
        if (!QDBookDownloadManager.getInstance().isDownloading() && bookShelfView.presenter != null)
            bookShelfView.presenter.refresh(0, 1);
    }

    @Override
    protected void onDownloadError(long bookId, int code, String message)
    {
        // Every other error code is ignored by this callback.
        if (code == -10004)
        {
            QDToast.Show(bookShelfView.activity, message, false, DensityUtil.getToastOffset(bookShelfView.activity));
            if (bookShelfView.presenter != null)
                bookShelfView.presenter.refresh(0, 1);
        }
    }

    @Override
    protected void onDownloadStart(long bookId)
    {
        bookShelfView.removeBookById(bookId);
    }

    @Override
    protected void onProgress(long bookId, int progress)
    {
        bookShelfView.removeBookById(bookId);
    }

    @Override
    protected void onProgressChanged(long bookId, int progress)
    {
        bookShelfView.removeBookById(bookId);
    }
}
