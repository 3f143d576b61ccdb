/*
 * Receives add-to-shelf results for one BookItemHolder from the pool thread. If the result still
 * concerns the book the holder shows, it posts the matching button change to the holder's handler.
 * Results for a book the holder no longer shows are only logged or dropped.
 */
package com.jaltelio.QDReader.bookstore;

import com.jaltelio.QDReader.components.entity.BookSummary2;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

class BookShelfCallback implements BookShelfListener {
    final BookItemHolder holder;

    BookShelfCallback(BookItemHolder bookItemHolder) {
        holder=bookItemHolder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onAddedToShelf(BookSummary2 item) {
        // Uses BookSummary2.equals, so a row rebound while the task ran is left alone.
        if (item.equals(holder.bookItem)) {
            QDLog.e("sanJiangItem.equals(item)");
            holder.handler.post(new ShowAddedButtonRunnable(this));

        } else {
            QDLog.e("sanJiangItem.BookId != item.BookId");
        }
    }

    @Override
    public void onAddToShelfFailed(BookSummary2 item) {
        QDLog.e("sanJiangItem加入书架错误");
        if (item.equals(holder.bookItem)) {
            holder.handler.post(new ResetAddButtonRunnable(this));
        }
    }
}
