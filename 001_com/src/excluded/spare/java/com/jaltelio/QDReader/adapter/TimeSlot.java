/*
 * One five-minute group of discussion messages. isWithin is true only strictly between the start
 * and start plus 300000 ms, so a time equal to either end falls outside.
 */
package com.jaltelio.QDReader.adapter;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class TimeSlot {
    final DiscussAreaAdapter owner;

    public TimeSlot(DiscussAreaAdapter owner, long timestamp) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.timestamp = timestamp;
        windowEnd = this.timestamp + 5 * 60 * 1000;
    }
    public long timestamp;
    private long windowEnd;


    public boolean isWithin(long checkTime) {
        return ((checkTime < windowEnd) && (checkTime > timestamp));
    }
}
