package com.jaltelio.QDReader.component.stat;

import com.jaltelio.QDReader.components.statistics.EventParam;

/**
 * One key/value param of a statistics event, as EventTracker.track takes it.
 */
public class TrackEvent extends EventParam {

    public TrackEvent(int key, String value) {
        super(key, value);
    }
}
