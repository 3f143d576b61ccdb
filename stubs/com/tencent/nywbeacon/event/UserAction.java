// Stand-in for the Tencent Beacon analytics SDK's UserAction entry (com.tencent.nywbeacon.event; its report server
// cannot be had here): keeps the user and channel ids; the server's device id (QIMEI) is never
// obtained, so it reads empty.
package com.tencent.nywbeacon.event;

import android.content.Context;

public final class UserAction {

    private static String sUserId;
    private static String sChannelId;

    private UserAction() {
    }

    public static void initUserAction(Context context) {
    }

    public static void setUserID(String userId) {
        sUserId = userId;
    }

    public static void setChannelID(String channelId) {
        sChannelId = channelId;
    }

    public static String getQIMEI() {
        return "";
    }

    public static String getQimeiNew() {
        return "";
    }
}
