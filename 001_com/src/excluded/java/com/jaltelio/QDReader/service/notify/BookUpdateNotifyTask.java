/*
 * Posts a notification when a shelf book gains new chapters, and keeps a bookshelf summary
 * notification in step with it. execute builds a launch intent from the message's book and
 * actionUrl, raises a per-book update counter stored as a book extra, refreshes the summary under
 * id 1 and then posts the single-book notification under id 2. The static shelfId and
 * lastNotifiedBookId are shared with BookUpdateRunnable, which cancelNotice starts on a new thread
 * to reset the counter and clear these notifications.
 */
package com.jaltelio.QDReader.service.notify;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import androidx.core.app.NotificationCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookChapterManager;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.MessageEntity;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.service.MsgService;

import java.util.ArrayList;

public class BookUpdateNotifyTask extends BaseMsgTask
{
  /**
   * Shelf passed to getUpdatedBooks both here and in BookUpdateRunnable, so both work on the same
   * list of updated books.
   */
  static int shelfId = 0;
  /**
   * bookId of the book behind the latest single-book notification (id 2); BookUpdateRunnable
   * cancels id 2 only when asked about this book.
   */
  static long lastNotifiedBookId = 0L;
  private BookInfo book;

  public BookUpdateNotifyTask(MsgService paramMsgService, MessageEntity paramMessageEntity)
  {
    super(paramMsgService, paramMessageEntity);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
    // A null message leaves book null, and execute reads book first, so this task needs a message
    // that carries a book.
    if (paramMessageEntity != null)
      this.book = paramMessageEntity.book;
  }

  @Override
  public void execute()
  {
    Intent localIntent = new Intent();
    // When the last-read chapter id equals lastChapterId, the intent also gets a ChapterId, so
    // opening the notification lands past the chapter already read.
    if (this.book.lastReadChapterId == this.book.lastChapterId)
    {
      long l1;
      try
      {
        l1 = BookChapterManager.getInstance(this.book.bookId).getNextChapter(this.book.lastReadChapterId).chapterId;
      }
      catch (Exception localException)
      {
        // Any exception from the lookup is logged and becomes 0, which the next step treats as no
        // next chapter.
        QDLog.exception(localException);
        l1 = 0L;
      }
      // without a following chapter, open the chapter the reader is on
      long l2 = l1 == 0L ? this.book.lastReadChapterId : l1;
      localIntent.putExtra("BookId", this.book.id);
      localIntent.putExtra("ChapterId", l2);
    }
    else
    {
      localIntent.putExtra("BookId", this.book.id);
    }
    // The counter is kept as a string book extra; null means it was never set and counts as 0, and
    // a stored value must parse as a decimal int.
    String str1 = BookManager2.getInstance().getBookExtra(this.book.id, "BookExtraUpdateNoticeCount");
    int i = 0;
    if (str1 != null)
      i = Integer.parseInt(str1);
    // A message without actionUrl stops here, after the counter is read but before it is raised,
    // so the count and the notifications stay unchanged.
    if (this.msg.actionUrl == null)
      return;
    Uri localUri = Uri.parse(this.msg.actionUrl);
    String str2 = localUri.getQueryParameter("bn") + ApplicationContext.getInstance().getString(R.string.yigengxin);
    String str3 = localUri.getQueryParameter("cn") + ApplicationContext.getInstance().getString(R.string.dou_jixuyuedu);
    // Example: a stored count of "2" becomes 3, is written back as "3", and the title reads bn +
    // yigengxin + 3 + zhang.
    i++;
    BookManager2.getInstance().setBookExtra(this.book.id, "BookExtraUpdateNoticeCount", "" + i);
    String str4 = str2 + "" + i + ApplicationContext.getInstance().getString(R.string.zhang);
    localIntent.setData(localUri);
    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed because the activity is started from a
    // service context, not from an activity.
    localIntent.setFlags(268435456);
    PendingIntent localPendingIntent = PendingIntent.getActivity(this.service, 0, localIntent, 0);
    NotificationCompat.Builder localbk = new NotificationCompat.Builder(this.service);
    localbk.setStyle((NotificationCompat.Style)null).setContentTitle(str4).setContentText(str3).setContentIntent(localPendingIntent).setSmallIcon(R.drawable.icon).setAutoCancel(true).setTicker(str4);
    // Passing false drops the summary when only one book is updated, since the single-book
    // notification posted next already covers it.
    updateShelfNotification(false);
    this.notificationManager.notify(2, localbk.build());
    lastNotifiedBookId = this.book.bookId;
  }

  private void updateShelfNotification(boolean paramBoolean)
  {
    Intent localIntent = new Intent();
    ArrayList<BookInfo> localList = BookManager2.getInstance().getUpdatedBooks(shelfId);
    // An empty list always cancels notification 1; with false a single book also cancels it, while
    // with true any non-empty list gets a summary.
    if ((localList.size() == 0) || ((!paramBoolean) && (localList.size() == 1)))
    {
      this.notificationManager.cancel(1);
      return;
    }
    int i = localList.size();
    String str1 = i + ApplicationContext.getInstance().getString(R.string.benyougengxin);
    NotificationCompat.InboxStyle localbm = new NotificationCompat.InboxStyle();
    String str2 = "";
    for (int j = 0; j < i; j++)
    {
      BookInfo localBookInfo = localList.get(j);
      str2 = str2 + "《" + localBookInfo.bookName + "》";
      if (j == i - 1)
        str2 = str2 + ApplicationContext.getInstance().getString(R.string.dianjichakan);
      boolean bool2;
      // The literal text "null" is treated like a missing chapter name, so such a book's line
      // shows only its title.
      if ((localBookInfo.updateChapterName != null) && (!"null".equals(localBookInfo.updateChapterName)))
        bool2 = true;
      else
        bool2 = false;
      localbm.addLine(new StringBuilder().append("《").append(localList.get(j).bookName).append("》").append(" ").append(bool2 ? localBookInfo.updateChapterName : "").toString());
    }
    localIntent.setData(Uri.parse("QDReader://Bookshelf"));
    localIntent.setFlags(268435456);
    PendingIntent localPendingIntent = PendingIntent.getActivity(ApplicationContext.getInstance(), 0, localIntent, 0);
    NotificationCompat.Builder localbk = new NotificationCompat.Builder(ApplicationContext.getInstance());
    localbk.setStyle(localbm).setContentTitle(str1).setContentText(str2).setContentIntent(localPendingIntent).setSmallIcon(R.drawable.icon).setAutoCancel(true);
    if (localbk != null)
    {
      // Failures from notify are logged here, so execute still goes on to post notification 2.
      try
      {
        this.notificationManager.notify(1, localbk.build());
      }
      catch (Exception localException)
      {
        QDLog.exception(localException);
      }
    }
  }

  /**
   * Expects args[0] as a Long book id and args[1] as an Integer local id; other types throw
   * ClassCastException before the thread starts.
   */
  public void cancelNotice(Object... paramArrayOfObject)
  {
    long l = (Long)paramArrayOfObject[0];
    int i = (Integer)paramArrayOfObject[1];
    new Thread(new BookUpdateRunnable(this, l, i)).start();
  }
}
