/*
 * Turns a Message into a system notification that opens either the message's ActionUrl or the main
 * screen. showNotification runs the base reporting and picks a title, falling back to the body. It
 * strips Action markup from the body, builds an Intent with tracking extras and wraps it in a
 * PendingIntent. It then makes sure the low-importance "normal_notify_id" channel exists. When the
 * message has an image, the image is downloaded on the IO pool and shown in a custom photo layout;
 * otherwise a plain text notification is posted. Posting, the PendingIntent request code and
 * cancelNotification all derive the id as MessageId modulo Integer.MAX_VALUE, so cancelling
 * reaches the notification that was shown.
 */
package com.jaltelio.QDReader.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.core.AudioNotificationUtil;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.database.dao.MessageSenderDao;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.yw.baseutil.YWRomUtilKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageNotification extends BaseMessageNotification {

    public MessageNotification(Context context, Message item) {
        super(context, item);
    }

    /**
     * Runs the download off the calling thread. If the download or the posting throws, the
     * exception is only logged, and no text notification is shown in its place.
     */
    private void loadImageNotification(PendingIntent pendingIntent) {
        String url = message.MessageImage;
        final PendingIntent pIntent = pendingIntent;
        ThreadPools.getIoPool().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    Bitmap bitmap = new QDHttpClient.Builder().build().getBitmap(url);

                    showPhotoNotification(message.MessageId, bitmap, pIntent);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        });
    }

    /**
     * Replaces each Action element with its inner text, for example Read <Action
     * uri="x">here</Action> becomes Read here. The lazy groups make adjacent elements match one by
     * one. text must not be null.
     */
    private String stripActionTags(String text) {
        Pattern p = Pattern.compile("<Action uri=\"([\\s\\S]+?)\">([\\s\\S]+?)</Action>");
        Matcher m = p.matcher(text);
        while (m.find()) {
            String linkText = m.group(2);
            text = text.replace(m.group(), linkText);
        }
        return text;
    }

    private void showTextNotification(long messageId, String title, String body, PendingIntent pendingIntent) {
        NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(context, "normal_notify_id")
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(body)
                .setTicker(body)
                .setSmallIcon(R.drawable.afc)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        // The modulo folds the long id into int range, for example 2147483650 % 2147483647 gives
        // 3; the same fold is used for the PendingIntent and for cancelling.
        int notificationId = (int) (messageId % Integer.MAX_VALUE);

        notificationManager.notify(notificationId, localBuilder.build());
    }

    private void showPhotoNotification(long messageId, Bitmap bitmap, PendingIntent pendingIntent) {
        // The downloaded bitmap fills the icon slot of the custom layout; the title and body are
        // not placed in this view.
        RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notify_photo);
        localRemoteViews.setImageViewBitmap(R.id.notify_icon, bitmap);

        NotificationCompat.Builder localNotificationBuilder;
        localNotificationBuilder = AudioNotificationUtil.createBaseBuilder(context, "normal_notify_id");
        localNotificationBuilder.setContent(localRemoteViews)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.afc);

        // On EMUI, the custom view is wrapped in the decorated media style; other ROMs show the
        // bare custom content.
        if (YWRomUtilKt.isEmui()) {
            localNotificationBuilder.setStyle(new androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle());
        }

        Notification notification = localNotificationBuilder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        int notificationId = (int) (messageId % Integer.MAX_VALUE);

        // This method runs later on an IO thread, so the channel is created again before notify on
        // Android O and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("normal_notify_id", "通知栏推送", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void showNotification() {
        super.showNotification();
        if (message == null) {
            return;
        }

        String title = message.MessageTitle;
        String body = message.showBody;

        // A null, empty or literal "null" title is replaced by the raw body.
        if (title == null || title.length() == 0 || "null".equals(title)) {
            title = body;
        }

        // This runs after the title fallback, so a title taken from the body still contains its
        // Action markup, while the body shows only the link text.
        body = stripActionTags(body);

        Intent intent = new Intent();
        // A non-empty ActionUrl becomes the Intent data so that it can be resolved as a link;
        // otherwise the Intent targets MainGroupActivity explicitly and carries the sender looked
        // up from the sender and user ids.
        if (!TextUtils.isEmpty(message.ActionUrl)) {
            intent.setData(Uri.parse(message.ActionUrl));
        } else {
            intent.setClass(context, MainGroupActivity.class);
            intent.putExtra("sender", MessageSenderDao.getSender(message.FromUserId, message.Userid));
        }

        String msgTypeId = message != null ? String.valueOf(message.TypeId) : "";
        String msgId = message != null ? String.valueOf(message.MessageId) : "";
        String msgPosition = message != null ? String.valueOf(message.Position) : "";
        // This can be null when the message has no stored push JSON; the extra is then null.
        String ywPushMessage = message != null ? message.ywPushMessage : "";

        intent.putExtra("addTracker", true);
        intent.putExtra("action", message.ActionUrl);
        intent.putExtra("msgFrom", "web_socket");
        intent.putExtra("msgTypeId", msgTypeId);
        intent.putExtra("msgId", msgId);
        intent.putExtra("msgPosition", msgPosition);
        intent.putExtra("yw_push_message",ywPushMessage);
        // The body passed on is limited by StringUtil.truncate with a length of 30.
        intent.putExtra("msgBody", StringUtil.truncate(message.MessageBody, 30));
        // NEW_TASK lets the activity start from a non-Activity context when the notification is
        // tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //标记来自推送的通知
        if (message.FormatType == 9999) {
            intent.putExtra("xgNotification", true);
        }

        // The request code is the notification id from MessageId, so each shown message keeps its
        // own PendingIntent and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) (message.MessageId % Integer.MAX_VALUE), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel is created before either branch so that the text path can post at once on
        // Android O and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("normal_notify_id", "通知栏推送", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // The image path is chosen only for a non-null, non-empty image value that is not the
        // literal "null"; anything else falls back to text.
        if (message.MessageImage != null && !"null".equals(message.MessageImage)
                && !"".equals(message.MessageImage)) {
            loadImageNotification(pendingIntent);
        } else {
            showTextNotification(message.MessageId, title, body, pendingIntent);
        }
    }

    /**
     * params is ignored; the id is folded exactly as it was when the notification was posted.
     */
    public void cancelNotification(Object... params) {
        int notificationID = (int) (message.MessageId % Integer.MAX_VALUE);
        notificationManager.cancel(notificationID);
    }
}
