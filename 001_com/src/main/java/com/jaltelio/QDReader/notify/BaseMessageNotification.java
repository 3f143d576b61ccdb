/*
 * Shows an incoming Message as a notification and reports that it was shown. showNotification
 * first tracks a system-push event. For messages whose origin is XING_GE, it parses the stored
 * push JSON with Gson into a QDPushMessage and converts it to a YWPushMessage. It then reads the
 * message type and category from the "specMap" inside the extras, reports an impression, and tells
 * the push SDK the pass-through notification was displayed. Subclasses share context, message and
 * notificationManager; they call this method first and then build the visible notification
 * themselves.
 */
package com.jaltelio.QDReader.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.push.PushExtrasParser;
import com.jaltelio.QDReader.component.push.PushStatReporter;
import com.jaltelio.QDReader.repository.entity.QDPushMessage;
import com.ixlefen.push.YWPushSDK;
import com.ixlefen.push.message.YWPushMessage;

public abstract class BaseMessageNotification {

    protected Context context;

    protected Message message;

    protected NotificationManager notificationManager;

    public BaseMessageNotification(Context context, Message message) {
        this.context = context;
        this.message = message;
        // Fetched once here so that subclasses can post and cancel notifications without looking
        // up the service again.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification() {
        // With no message, nothing is tracked or reported, and subclasses repeat this check after
        // calling super.
        if (message == null) {
            return;
        }
        AutoTracker.trackEvent("SystemPush", "1", "12", message.ActionUrl, "5", null, null);
        // Only XING_GE messages get the impression report and SDK callback; every other origin
        // stops after the tracking event.
        switch (message.getFromType()) {
            case XING_GE:
                YWPushMessage ywPushMessage = null;
                // Both stay empty when there is no push JSON or no specMap, and the impression
                // report then sends empty strings.
                String type = "";
                String category = "";
                if (message != null && !TextUtils.isEmpty(message.ywPushMessage)) {
                    com.jaltelio.QDReader.repository.entity.QDPushMessage qdPushMessage = new Gson().fromJson(message.ywPushMessage, com.jaltelio.QDReader.repository.entity.QDPushMessage.class);
                    ywPushMessage = QDPushMessage.toYWPushMessage(qdPushMessage);

                    if (ywPushMessage != null) {
                        PushExtrasParser extrasParser = PushExtrasParser.INSTANCE;
                        // specMap is itself a JSON string inside the extras, so it is extracted
                        // first and then searched for the two keys.
                        String specMap = extrasParser.extractJsonString(ywPushMessage.getExtra(), "specMap");

                        if (!TextUtils.isEmpty(specMap)) {
                            type = extrasParser.extractJsonString(specMap, "mc_messageType");
                            category = extrasParser.extractJsonString(specMap, "mc_messageCategory");
                        }
                    }
                }

                //用户展示一条通知
                PushStatReporter.report("tuisong", "impression", "3", message.ActionUrl, type, "jpush", category, String.valueOf(message.MessageId));

                //通知厂商，本地消息通栏通知已展示
                if (!TextUtils.isEmpty(message.ywPushMessage)) {
                    // The SDK is told only when the JSON was parsed into a YWPushMessage, so a
                    // conversion that returned null skips the callback.
                    if (ywPushMessage != null) {
                        try {
                            YWPushSDK.onPassThroughNotificationShowed(context, ywPushMessage);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
