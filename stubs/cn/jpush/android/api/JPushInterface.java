// Stand-in for the JPush SDK (cn.jpush.android; its push server cannot be had here). Nothing registers with the push server, so there
// is never a registration id, the connection is always down, and tag and alias requests are never
// answered.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public final class JPushInterface {

    private static boolean sDebugMode;
    private static String sChannel;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
    }

    public static void setChannel(Context context, String channel) {
        sChannel = channel;
    }

    /** The id the push server gave this device; empty, as none is ever given. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static boolean getConnectionState(Context context) {
        return false;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
