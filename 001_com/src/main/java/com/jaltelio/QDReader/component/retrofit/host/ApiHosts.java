/*
 * Supplies the base URLs for the API, druid, report and mock endpoints. Each getter first returns
 * the server override when one is set, and otherwise chooses a built-in host from DeviceProfile's
 * environment checks. The test environment takes precedence over the beta check. Every value
 * returned ends in "/".
 */
package com.jaltelio.QDReader.component.retrofit.host;

import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ApiHosts {
    /**
     * The setting that points every API host at one server: the system property
     * "qdreader.server.url", else the environment variable QDREADER_SERVER_URL, e.g.
     * "http://127.0.0.1:8080/". Null when neither is set, and the built-in hosts apply.
     */
    public static String getServerOverride() {
        String url = System.getProperty("qdreader.server.url");
        if (url == null || url.isEmpty()) {
            url = System.getenv("QDREADER_SERVER_URL");
        }
        if (url == null || url.isEmpty()) {
            return null;
        }
        // Paths are appended without a leading slash, so the base must end in "/".
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getApiHost() {
        // The override path returns before AppMethodBeat.i, so no trace pair is recorded for it.
        if (getServerOverride() != null) {
            return getServerOverride();
        }
        AppMethodBeat.i(131012);
        // Test env gives the test host, and beta without test gives beta6. Everything else gets
        // main, so when both flags are true the test host wins.
        boolean isTestEnv = DeviceProfile.isTestEnv();
        String apiHost = isTestEnv ? "https://test.api.example/" : "https://main.api.example/";
        if (!isTestEnv && DeviceProfile.isCepingtuan()) {
            apiHost = "https://beta6.api.example/";
        }
        AppMethodBeat.o(131012);
        return apiHost;
    }

    public static String getDruidHost() {
        if (getServerOverride() != null) {
            return getServerOverride();
        }
        AppMethodBeat.i(131011);
        boolean isTestEnv = DeviceProfile.isTestEnv();
        // Uses the same rule as getApiHost. Only the default host differs.
        String druidHost = isTestEnv ? "https://test.api.example/" : "https://core6.api.example/";
        if (!isTestEnv && DeviceProfile.isCepingtuan()) {
            druidHost = "https://beta6.api.example/";
        }
        AppMethodBeat.o(131011);
        return druidHost;
    }

    public static String getReportHost() {
        if (getServerOverride() != null) {
            return getServerOverride();
        }
        AppMethodBeat.i(131013);
        // Has no beta branch, so beta devices report to the production host.
        String reportHost = DeviceProfile.isTestEnv() ? "https://test-report.log.example/" : "https://report.log.example/";
        AppMethodBeat.o(131013);
        return reportHost;
    }

    public static String getMockHost() {
        if (getServerOverride() != null) {
            return getServerOverride();
        }
        // The same for every environment unless overridden.
        return "https://mock.api.example/mock/71/";
    }
}
