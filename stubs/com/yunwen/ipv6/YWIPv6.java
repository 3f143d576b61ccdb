// Stand-in for the Yuewen IPv6 helper (com.yunwen.ipv6, not served): holds whether IPv6 routing
// is switched on ("1") and makes the OkHttp interceptors that send requests for mapped hosts to
// their IPv6 hosts.
package com.yunwen.ipv6;

import java.util.Map;

public final class YWIPv6 {

    private static volatile boolean sInit;
    private static volatile boolean sEnabled;

    private YWIPv6() {
    }

    /** Switches IPv6 routing on when the switch is "1". */
    public static void init(String ipv6Switch) {
        sEnabled = "1".equals(ipv6Switch);
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }

    static boolean isEnabled() {
        return sEnabled;
    }

    public static IPV6HostInterceptor createInterceptor(Map<String, String> hostMap) {
        return new IPV6HostInterceptor(hostMap);
    }
}
