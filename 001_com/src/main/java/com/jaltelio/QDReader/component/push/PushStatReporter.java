package com.jaltelio.QDReader.component.push;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;

/**
 * Records a notification of the push SDKs or of the local reminders ("impression" when it is
 * shown, "click" when it is opened) as a statistics event, with the same action, channel and
 * message id params as {@link PushStatistics}, plus the link it opens, the message type and
 * category, and the push server that delivered it.
 */
public class PushStatReporter {

    public static final int KEY_ACTION_URL = 6;
    public static final int KEY_MESSAGE_TYPE = 7;
    public static final int KEY_SERVER_TYPE = 8;
    public static final int KEY_CATEGORY = 9;

    public static void report(String eventId, String action, String pushType, String actionUrl,
                              String messageType, String serverType, String category, String messageId) {
        StatTracker.trackEvent(eventId, false,
                new EventParam(PushStatistics.KEY_ACTION, action),
                new EventParam(PushStatistics.KEY_PUSH_TYPE, pushType),
                new EventParam(PushStatistics.KEY_MESSAGE_ID, messageId),
                new EventParam(KEY_ACTION_URL, actionUrl),
                new EventParam(KEY_MESSAGE_TYPE, messageType),
                new EventParam(KEY_SERVER_TYPE, serverType),
                new EventParam(KEY_CATEGORY, category));
    }
}
