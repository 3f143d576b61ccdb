package com.jaltelio.QDReader.component.push;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;

/**
 * Records what happens to a push message ("impression" when it arrives, "click" when it is opened)
 * as a statistics event: the event id (such as "tuisong"), the action, the channel that brought it
 * ({@link PushNotificationType#value()}), the message id, its type id and one more detail (the
 * message position, or the notification id).
 */
public class PushStatistics {

    public static final int KEY_ACTION = 1;
    public static final int KEY_PUSH_TYPE = 2;
    public static final int KEY_MESSAGE_ID = 3;
    public static final int KEY_TYPE_ID = 4;
    public static final int KEY_EXTRA = 5;

    public static void log(String eventId, String action, String pushType, String messageId, String typeId, String extra) {
        StatTracker.trackEvent(eventId, false,
                new EventParam(KEY_ACTION, action),
                new EventParam(KEY_PUSH_TYPE, pushType),
                new EventParam(KEY_MESSAGE_ID, messageId),
                new EventParam(KEY_TYPE_ID, typeId),
                new EventParam(KEY_EXTRA, extra));
    }
}
