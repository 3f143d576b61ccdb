/*
 * Chat-list entry. msgType is expected to hold one of the four MSG_TYPE constants. text and uuid
 * default to "", while the user fields start as null.
 */
package com.jaltelio.QDReader.live.entity;

public class MsgWrapper {
    public static final int MSG_TYPE_COMMENT = 1;
    public static final int MSG_TYPE_FOCUS = 2;
    public static final int MSG_TYPE_SHARE = 3;
    public static final int MSG_TYPE_NOTICE = 4;

    public int msgType;
    public String text = "";
    public String userId;
    public String userName;
    public String userAvatar;
    public String uuid = "";
}
