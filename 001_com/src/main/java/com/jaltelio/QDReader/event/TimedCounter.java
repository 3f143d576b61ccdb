/*
 * Event parameter with two public mutable counters that both start at zero.
 */
package com.jaltelio.QDReader.event;

import com.jaltelio.QDReader.bus.BaseParam;

public class TimedCounter extends BaseParam {
    public long durationMs = 0;
    public int retryCount = 0;

    public TimedCounter(int type) {
        super(type);
    }
}
