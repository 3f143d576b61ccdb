package com.jaltelio.QDReader.components.stat;

import com.jaltelio.QDReader.components.statistics.EventParam;

/**
 * Another name of com.jaltelio.QDReader.components.statistics.StatTracker.
 */
public class StatTracker extends com.jaltelio.QDReader.components.statistics.StatTracker {

    public static void trackEventWithParam(String eventId, boolean isTrackCurActivity, EventParam... params) {
        trackEvent(eventId, isTrackCurActivity, params);
    }
}
