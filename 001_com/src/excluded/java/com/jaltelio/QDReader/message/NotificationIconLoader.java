/*
 * Runnable that fetches an image by URL and passes the bitmap, together with the message id and
 * the pending intent, to the push manager to post a photo notification. The image loads inside
 * run, on whichever thread runs this task.
 */
package com.jaltelio.QDReader.message;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import com.jaltelio.QDReader.image.loader.BitmapFileWriter;

final class NotificationIconLoader
  implements Runnable
{
  final String imageUrl;
  final PendingIntent intent;
  final ChatMessage item;
  final MessagePushManager manager;

  NotificationIconLoader(MessagePushManager paramMessagePushManager, String paramString, ChatMessage paramChatMessage, PendingIntent paramPendingIntent)
  {
    this.manager = paramMessagePushManager;
    this.imageUrl = paramString;
    this.item = paramChatMessage;
    this.intent = paramPendingIntent;
  }

  @Override
  public final void run()
  {
    try
    {
      Bitmap localBitmap = BitmapFileWriter.loadBitmap(this.imageUrl);
      MessagePushManager.notifyPhoto(this.manager, this.item.msgId, localBitmap, this.intent);
      return;
    }
    catch (Exception localException)
    {
      // Any exception from loading or notifying is only printed, so this task then posts no photo
      // notification.
      localException.printStackTrace();
    }
  }
}
