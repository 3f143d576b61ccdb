/*
 * Event parameter that carries a single long timestamp next to the type code kept by BaseParam.
 */
package com.jaltelio.QDReader.event;

import com.jaltelio.QDReader.bus.BaseParam;

public class TimestampHolder extends BaseParam {

    /**
     * Defaults to 0 until setTimestamp is called.
     */
    private long timestamp;

    public TimestampHolder(int type) {
        super(type);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
