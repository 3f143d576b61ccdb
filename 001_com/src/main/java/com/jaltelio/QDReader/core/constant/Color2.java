package com.jaltelio.QDReader.core.constant;

/**
 * The notification ids of the local reminders (bll.helper.RemoteNotifyHelp). A reminder type's
 * plain number is its id: the server's "LocalNotifyId" names it after the underscore, the local
 * notify config keeps its texts at that index, and the shown notification uses it, so one reminder
 * of a type replaces the last. decode(encode(n)) is n.
 */
public final class Color2 {

    private Color2() {
    }

    public static int encode(int type) {
        return type;
    }

    public static int decode(int notifyId) {
        return notifyId;
    }
}
