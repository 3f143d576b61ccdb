/*
 * Clears the update notifications for one book off the calling thread: it cancels the shelf
 * summary (id 1) if the book is among the updated books of BookUpdateNotifyTask.shelfId, resets
 * its BookExtraUpdateNoticeCount extra to "0", and cancels the single-book notification (id 2)
 * only if that book was the last one notified.
 */
package com.jaltelio.QDReader.service.notify;

import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookUpdateRunnable
  implements Runnable
{
  final BookUpdateNotifyTask owner;
  final long bookId;
  /**
   * Key for the count extra; it matches the int book.id that execute uses, while bookId matches
   * the long book.bookId.
   */
  final int localBookId;

  BookUpdateRunnable(BookUpdateNotifyTask paramBookUpdateNotifyTask, long paramLong, int paramInt)
  {
    this.owner = paramBookUpdateNotifyTask;
    this.bookId = paramLong;
    this.localBookId = paramInt;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public void run()
  {
    for (BookInfo localBookInfo : BookManager2.getInstance().getUpdatedBooks(BookUpdateNotifyTask.shelfId))
    {
      if (localBookInfo.bookId == this.bookId)
        this.owner.notificationManager.cancel(1);
    }
    BookManager2.getInstance().setBookExtra(this.localBookId, "BookExtraUpdateNoticeCount", "0");
    if (this.bookId == BookUpdateNotifyTask.lastNotifiedBookId)
      this.owner.notificationManager.cancel(2);
  }
}
