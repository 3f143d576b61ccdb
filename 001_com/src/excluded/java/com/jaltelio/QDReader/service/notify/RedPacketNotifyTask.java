/*
 * Shows a notification for a red-packet message. execute only queues the task on QDThreadPool 0,
 * and run does the work there: it counts pending messages for the same book, picks the title, text
 * and tap target from that count, and posts under an id chosen by category. Any exception in run
 * is logged and no notification is shown.
 */
package com.jaltelio.QDReader.service.notify;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.MessageEntity;
import com.jaltelio.QDReader.components.sqlite.MessageRecordDao;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.service.MsgService;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedPacketNotifyTask extends BaseMsgTask
  implements Runnable
{
  public RedPacketNotifyTask(MsgService paramMsgService, MessageEntity paramMessageEntity)
  {
    super(paramMsgService, paramMessageEntity);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public void execute()
  {
    QDThreadPool.getInstance(0).submit(this);
  }

  private String stripActions(String paramString)
  {
    // Replaces each <Action uri="...">label</Action> element with its label, e.g. "get <Action
    // uri="x">5 coins</Action> now" becomes "get 5 coins now". String.replace swaps every copy of
    // a matched element, while the matcher keeps scanning the unchanged input.
    Matcher localMatcher = Pattern.compile("<Action uri=\"([\\s\\S]+?)\">([\\s\\S]+?)</Action>").matcher(paramString);
    while (localMatcher.find())
    {
      String str = localMatcher.group(2);
      paramString = paramString.replace(localMatcher.group(), str);
    }
    return paramString;
  }

  public void cancelNotice(Object... paramArrayOfObject)
  {
    // Uses the same id that run posts under for category types 1 and 2, the book's id; messages of
    // other types are posted under a msgId-based id and are not cancelled here.
    if (this.msg.book != null)
      this.notificationManager.cancel(this.msg.book.id);
  }

  @Override
  public void run()
  {
    try
    {
      // number of stored messages about the same book
      int i = 0;
      // Only category type 2 is counted: every pending message of the current user whose book has
      // this message's bookId adds one.
      if (this.msg.category.type == 2)
      {
        Iterator<MessageEntity> localIterator = MessageRecordDao.loadPendingMessages(QDUserManager.getInstance().getUserId()).iterator();
        i = 0;
        while (localIterator.hasNext())
          i = localIterator.next().book.bookId == this.msg.book.bookId ? i + 1 : i;
      }
      // Messages of other types and a count of 0 are both treated as a single message.
      if (i == 0)
        i = 1;
      String str1;
      if (i == 1)
        str1 = this.msg.title;
      else
        str1 = this.service.getResources().getString(R.string.nifachudehongbaobeilingqu);
      String str2 = this.msg.content;
      // A title that is null, empty or the text "null" falls back to the raw content; the body
      // always uses the content with Action tags stripped.
      String str3 = (str1 != null) && (str1.length() != 0) && (!"null".equals(str1)) ? str1 : str2;
      String str4 = stripActions(str2);
      Intent localIntent = new Intent();
      if ((this.msg.actionType == 2) && (!TextUtils.isEmpty(this.msg.actionUrl)))
      {
        // One message opens its own actionUrl; several open a DiscussArea URI built from the
        // book's bookId and bookName.
        localIntent.setData(i == 1 ? Uri.parse(this.msg.actionUrl) : Uri.parse("QDReader://DiscussArea?bookID=" + this.msg.book.bookId + "&bookName=" + this.msg.book.bookName));
      }
      else
      {
        // Messages without a type-2 URL open MainGroupActivity by class, with a sender built by
        // the service.
        localIntent.setClass(this.service, MainGroupActivity.class);
        localIntent.putExtra("sender", this.service.buildSender(this.msg.senderId, this.msg.senderName));
      }
      localIntent.putExtra("addTracker", true);
      localIntent.putExtra("msgId", this.msg.msgId);
      localIntent.putExtra("action", this.msg.actionUrl);
      localIntent.putExtra("msgBody", StringUtil.truncate(this.msg.content, 30));
      localIntent.setFlags(268435456);
      // The request code comes from msgId and FLAG_UPDATE_CURRENT is set, so each message keeps
      // its own extras.
      PendingIntent localPendingIntent = PendingIntent.getActivity(this.service, (int)(this.msg.msgId % 2147483647L), localIntent, 134217728);
      NotificationCompat.Builder localbk = new NotificationCompat.Builder(this.service);
      localbk.setAutoCancel(true);
      localbk.setContentTitle(str3);
      localbk.setContentIntent(localPendingIntent);
      localbk.setContentText(str4);
      localbk.setTicker(str4);
      // On API 11 and later the app icon becomes the large icon and a separate small icon is used;
      // older versions get only the app icon.
      if (Build.VERSION.SDK_INT >= 11)
      {
        localbk.setLargeIcon(((BitmapDrawable)this.service.getResources().getDrawable(R.drawable.icon)).getBitmap());
        localbk.setSmallIcon(R.drawable.icon_read_manyredpocket);
      }
      else
      {
        localbk.setSmallIcon(R.drawable.icon);
      }
      int j = this.msg.book != null ? this.msg.book.id : 0;
      // Category types 1 and 2 post under the book's id, so a newer message for the same book
      // replaces the old one; other types use msgId modulo 2147483647, e.g. msgId 2147483650 gives
      // id 3.
      int k = (this.msg.category.type != 2) && (this.msg.category.type != 1) ? (int)(this.msg.msgId % 2147483647L) : j;
      this.notificationManager.notify(k, localbk.build());
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
  }
}
