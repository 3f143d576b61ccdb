/*
 * Holds app and area id constants and tests an app id against the overseas web id.
 */
package com.qq.reader.wxtts.util;

public class AppInfo {

    public static class AppId {
        public static String HAI_WAI = "901"; // Web 海外

    }

    public static class AreaId {
    }

    public static boolean isWebnovel(String appId){
        // String.valueOf turns a null id into "null", so the check returns false without throwing.
        return String.valueOf(appId).equals(AppId.HAI_WAI);
    }
}
