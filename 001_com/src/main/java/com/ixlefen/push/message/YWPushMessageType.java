package com.ixlefen.push.message;

/**
 * Kind of a push message: a notification that the system shows, or a pass-through message that
 * only the app sees. value() is the code sent as "pushType" in reports.
 */
public enum YWPushMessageType {
    Notification(1),
    PassThrough(2);

    private final int value;

    YWPushMessageType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
