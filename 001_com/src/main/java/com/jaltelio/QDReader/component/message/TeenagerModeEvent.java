package com.jaltelio.QDReader.component.message;

/**
 * Bus event of the teenager mode: {@link #TYPE_OPEN} when it is switched on, {@link #TYPE_CLOSE}
 * when it is switched off.
 */
public class TeenagerModeEvent {
    public static final int TYPE_OPEN = 90001;
    public static final int TYPE_CLOSE = 90002;

    private final int eventType;

    public TeenagerModeEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
