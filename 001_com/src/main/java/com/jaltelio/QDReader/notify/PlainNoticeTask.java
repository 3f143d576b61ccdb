package com.jaltelio.QDReader.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;

/**
 * The book-update notice (show type 0): MsgProcess hands over a message carrying the shelf book
 * (mBookItem) and the new chapter (targetChapterId), and the notice opens the reader there. There
 * is one notice per book, posted under the book's local id, so clear removes it when the reader
 * opens that book.
 */
public class PlainNoticeTask extends BaseMessageNotification {
    private static final String TAG = "book_notice";

    public PlainNoticeTask(Context context, Message message) {
        super(context, message);
    }

    @Override
    public void showNotification() {
        super.showNotification();
        if (message == null || message.mBookItem == null) {
            return;
        }
        BookItem book = message.mBookItem;
        String body = message.showBody;
        if (TextUtils.isEmpty(body)) {
            body = book.LastChapterName;
        }

        Intent intent = new Intent(context, QDReaderActivity.class);
        intent.putExtra("QDBookId", book.QDBookId);
        intent.putExtra("ChapterId", message.targetChapterId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The book's local id as request code keeps one PendingIntent per book.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, book._Id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(new NotificationChannel("normal_notify_id", "通知栏推送", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "normal_notify_id")
                .setAutoCancel(true)
                .setContentTitle(book.BookName)
                .setContentText(body)
                .setTicker(body)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.afc)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        notificationManager.notify(TAG, book._Id, builder.build());
    }

    /**
     * Removes the update notice of a book (MsgService.notifyMessage passes the book's QD id and its
     * local id; the notice is posted under the local id).
     */
    public void clear(long qdBookId, int bookLocalId) {
        if (notificationManager != null) {
            notificationManager.cancel(TAG, bookLocalId);
        }
    }
}
