package com.ixlefen.push.event;

/**
 * Event of a push message reported to the push server; value() is the "eventType" sent.
 */
public enum YWPushEventType {
    ARRIVE(1),
    SHOW(2),
    CLICK(3);

    private final int value;

    YWPushEventType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
