/*
 * Runs with a Uri whose first path segment is a numeric book id and whose query carries BookName
 * and Author. It adds that book through BookManager2, then posts a found or missing runnable to
 * the activity's handler, so the follow-up runs on the handler's thread.
 */
package com.jaltelio.QDReader;

import android.net.Uri;

import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.List;

class BookUriRunnable
        implements Runnable
{
    final DiscussAreaActivity activity;
    final Uri uri;

    BookUriRunnable(DiscussAreaActivity activity, Uri uri) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
        this.uri = uri;
    }




    public void run()
    {
        List<String> pathSegment = this.uri.getPathSegments();
        // get(0) fails on a path with no segments, and parseLong throws NumberFormatException for
        // a non-numeric segment; neither is caught here.
        long bookId = Long.parseLong((String)pathSegment.get(0));
        boolean result = BookManager2.getInstance().addBook(bookId, this.uri.getQueryParameter("BookName"), this.uri.getQueryParameter("Author"));
        if (!result) {
            this.activity.handler.post(new BookMissingRunnable(this));
        } else {
            this.activity.handler.post(new BookFoundRunnable(this));
        }
    }
}
