/*
 * Represents a fixed-length time window from a start timestamp, used to test whether a later
 * timestamp falls inside it.
 */
package com.jaltelio.QDReader.adapter;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class TimeWindow {
    final MessageListAdapter owner;
    public long startTime;
    private long endTime;

    public TimeWindow(MessageListAdapter messageListAdapter, long startTime) {
        owner = messageListAdapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.startTime = startTime;
        // window ends five minutes after the start time
        endTime = (300000L + startTime);
    }

    public boolean isWithin(long time) {
        // Both bounds are exclusive. With startTime 1000, endTime is 301000: 1000 and 301000 give
        // false, 300999 gives true.
        return (time < endTime) && (time > startTime);
    }
}
