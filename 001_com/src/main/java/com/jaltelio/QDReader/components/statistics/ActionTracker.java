package com.jaltelio.QDReader.components.statistics;

/**
 * Records user actions as statistics events, under the names the screens use; each is
 * StatTracker.trackEvent.
 */
public class ActionTracker extends StatTracker {

    public static void track(String eventId, boolean isTrackCurActivity, EventParam... params) {
        trackEvent(eventId, isTrackCurActivity, params);
    }

    public static void trackAction(String eventId, boolean isTrackCurActivity, EventParam... params) {
        trackEvent(eventId, isTrackCurActivity, params);
    }

    public static void trackActionWithParam(String eventId, boolean isTrackCurActivity, EventParam... params) {
        trackEvent(eventId, isTrackCurActivity, params);
    }

    public static void trackWithParam(String eventId, boolean isTrackCurActivity, EventParam... params) {
        trackEvent(eventId, isTrackCurActivity, params);
    }
}
