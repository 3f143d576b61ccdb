package com.qq.reader.abtest_sdk.network;

import com.jaltelio.QDReader.component.retrofit.host.ApiHosts;

/**
 * Base url of the A/B-test server; ABTest.init picks the test or the production host.
 */
public final class DomainConstants {

    private static final String PRODUCTION_DOMAIN = "https://abtest.bookapp.example/api/";
    private static final String TEST_DOMAIN = "https://test.abtest.bookapp.example/api/";

    public static volatile String AB_TEST_DOMAIN = domain(false);

    private DomainConstants() {
    }

    public static void switchEnvironment(boolean isTestServer) {
        AB_TEST_DOMAIN = domain(isTestServer);
    }

    /** A server setting (ApiHosts.getServerOverride) replaces both hosts. */
    private static String domain(boolean isTestServer) {
        String serverUrl = ApiHosts.getServerOverride();
        if (serverUrl != null) {
            return serverUrl + "api/";
        }
        return isTestServer ? TEST_DOMAIN : PRODUCTION_DOMAIN;
    }
}
