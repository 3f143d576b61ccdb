package com.jaltelio.QDReader.component.stat;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;

/**
 * Records statistics events: user events through StatTracker, and developer (DEV_) records of an
 * operation's outcome, time and size.
 */
public class EventTracker extends StatTracker {

    /** Param keys of a developer record. */
    public static final int KEY_SUCCESS = 1;
    public static final int KEY_TIME = 2;
    public static final int KEY_SIZE = 3;
    public static final int KEY_EXTRA = 4;

    public static void track(String eventId, boolean isTrackCurActivity, EventParam... params) {
        trackEvent(eventId, isTrackCurActivity, params);
    }

    /**
     * A developer record: whether the operation succeeded, how long it took and how much it moved
     * (-1 when not measured), and a note.
     */
    public static void track(boolean success, long time, long size, String extra, String eventId) {
        trackEvent(eventId, false,
                new EventParam(KEY_SUCCESS, success ? "1" : "0"),
                new EventParam(KEY_TIME, String.valueOf(time)),
                new EventParam(KEY_SIZE, String.valueOf(size)),
                new EventParam(KEY_EXTRA, extra == null ? "" : extra));
    }
}
