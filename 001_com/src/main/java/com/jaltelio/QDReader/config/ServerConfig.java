/*
 * Holds two integer levels and four address strings as public, non-final statics, so any code can
 * reassign them at run time and every later reader sees the new value.
 */
package com.jaltelio.QDReader.config;

public class ServerConfig {
    public static int minBoxLevel = 20;

    public static int maxBoxLevel = 24;

    public static String goldBoxImageUrl = "https://res.novelreader.example/Android/MsgGlobal/img_box_golden.webp";

    public static String silverBoxImageUrl = "https://res.novelreader.example/Android/MsgGlobal/img_box_silver.webp";

    public static String userInfoUrl = "https://account.bookgroup.example/mobile/userinfo";

    public static String userInfoBackupUrl = "https://oa.account.bookgroup.example/mobile/userinfo";
}
