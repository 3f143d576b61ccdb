/*
 * Static holders for account, app version and device identifiers, plus one shared IPStrategy
 * instance.
 */
package com.ixlefen.push.event.report;

import com.ixlefen.push.ipv6.IPStrategy;

public class YWPushParam {
    public static String ACCOUNT_ID;
    public static int APP_VERSION_CODE;
    public static String APP_VERSION_NAME;
    public static String IMEI;
    public static String Q_IMEI;

    public static IPStrategy sIpStrategy = new IPStrategy();
}
