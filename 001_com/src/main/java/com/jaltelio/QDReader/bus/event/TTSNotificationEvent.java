package com.jaltelio.QDReader.bus.event;

import com.jaltelio.QDReader.bus.BaseParam;

/**
 * A tap on the read-aloud notification (or the end of reading aloud), posted on the app's bus for
 * the reader and its read-aloud menu: the type is the action (102 play, 103 pause, 105 next
 * chapter, 106 close, 107 finished, 109 timer off), the params its arguments.
 */
public class TTSNotificationEvent extends BaseParam {

    public TTSNotificationEvent(int eventType) {
        super(eventType);
    }

    public int getEventType() {
        return getType();
    }

    public int getEventCode() {
        return getType();
    }

    public void setParams(Object[] params) {
        setArgs(params);
    }

    public Object[] getParams() {
        return getArgs();
    }
}
