/*
 * Selects the API and log report hosts, debug or release according to YWPushSDK.isAPIDebug, when
 * the class loads. A server override from ApiHosts can replace both. RestApiClient reads the
 * results through getHost and getLogReportHost, and uses the bare release host names to pair IPv4
 * and IPv6 hosts.
 */
package com.ixlefen.push.net;

import com.jaltelio.QDReader.component.retrofit.host.ApiHosts;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.push.YWPushSDK;

public class ServerUrl {

    public static final String DEBUG_REPORT_HOST = "https://stats-test.example";
    public static final String DEBUG_PURE_REPORT_HOST = "stats-test.example";

    public static final String RELEASE_REPORT_HOST = "https://stats.example";
    public static final String RELEASE_PURE_REPORT_HOST = "stats.example";

    public static final String DEBUG_HOST = "http://api-test.example";

    public static final String RELEASE_HOST = "https://api.example";
    public static final String RELEASE_IPV6_HOST = "https://api-ip6.example";

    /**
     * Bare host names without a scheme, the form in which RestApiClient pairs them for its IPv6
     * interceptor.
     */
    public static final String RELEASE_PURE_HOST = "api.example";
    public static final String RELEASE_PURE_IPV6_HOST = "api-ip6.example";

    public static final String URL_PATH = "/push/reportBatchV2";

    public static final String LOG_SERVER_REPORT_PATH = "/ywslog/YWPush/YWPushSDK/register";

    /**
     * 基础平台的上报的url
     */
    private static String sBasePlatformReportHost;

    /**
     * 日志上报
     */
    private static String sReportHost;

    /**
     * 注册api的地址host
     */
    private static String sHost;

    static {
        AppMethodBeat.i(114087);
        applyNetConfig();
        AppMethodBeat.o(114087);
    }

    /**
     * Public so the hosts can be chosen again after the debug flag or override changes; the static
     * block runs it only once.
     */
    public static void applyNetConfig() {
        AppMethodBeat.i(114082);

        boolean isDebug = YWPushSDK.isAPIDebug();
        if (isDebug) {
            sHost = DEBUG_HOST;
            sReportHost = DEBUG_REPORT_HOST;
            sBasePlatformReportHost = DEBUG_HOST + URL_PATH;
        } else {
            sHost = RELEASE_HOST;
            sReportHost = RELEASE_REPORT_HOST;
            sBasePlatformReportHost = RELEASE_HOST + URL_PATH;
        }
        // A server setting (ApiHosts.getServerOverride) replaces both hosts; the paths start with "/".
        String serverUrl = ApiHosts.getServerOverride();
        if (serverUrl != null) {
            sHost = sReportHost = serverUrl.substring(0, serverUrl.length() - 1);
            sBasePlatformReportHost = sHost + URL_PATH;
        }


        AppMethodBeat.o(114082);
    }

    public static String getBasePlatformReportUrl() {
        return sBasePlatformReportHost;
    }

    public static String getLogReportHost(){
        return sReportHost;
    }

    public static String getHost() {
        return sHost;
    }

}
