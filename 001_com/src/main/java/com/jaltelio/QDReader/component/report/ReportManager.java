package com.jaltelio.QDReader.component.report;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;

/**
 * Records statistics events under the name some screens use; see StatTracker.trackEvent.
 */
public class ReportManager extends StatTracker {

    public static void report(String eventId, boolean isTrackCurActivity, EventParam... params) {
        trackEvent(eventId, isTrackCurActivity, params);
    }
}
