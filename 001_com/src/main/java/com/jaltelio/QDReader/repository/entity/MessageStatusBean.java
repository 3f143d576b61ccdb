package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user receives one kind of message; the server keeps one switch per kind.
 */
public class MessageStatusBean {

    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;

    public static final int MESSAGE_TYPE_SOCIAL = 1;
    public static final int MESSAGE_TYPE_SYSTEM = 2;
    public static final int MESSAGE_TYPE_ACTIVITY = 3;
    public static final int MESSAGE_TYPE_PERSONAL = 4;
    public static final int MESSAGE_TYPE_CHECK_IN = 5;
    public static final int MESSAGE_TYPE_READ = 6;
    public static final int MESSAGE_TYPE_BOOK_UPDATE = 7;

    @SerializedName("SwithType")
    private int swithType;

    @SerializedName("Status")
    private int status;

    public int getSwithType() {
        return swithType;
    }

    public boolean isOpen() {
        return status == STATUS_OPEN;
    }
}
