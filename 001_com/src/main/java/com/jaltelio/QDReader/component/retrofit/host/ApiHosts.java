package com.jaltelio.QDReader.component.retrofit.host;

import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ApiHosts {
    /**
     * The test environment takes priority. The beta host replaces the main host only when
     * isCepingtuan() is true and the build is not a test build.
     */
    public static String getApiHost() {
        AppMethodBeat.i(131012);
        boolean isTestEnv = DeviceProfile.isTestEnv();
        String apiHost = isTestEnv ? "https://test.api.example/" : "https://main.api.example/";
        if (!isTestEnv && DeviceProfile.isCepingtuan()) {
            apiHost = "https://beta6.api.example/";
        }
        AppMethodBeat.o(131012);
        return apiHost;
    }

    /**
     * Follows the same selection rules as getApiHost, but the non-test default is the core6 host.
     */
    public static String getDruidHost() {
        AppMethodBeat.i(131011);
        boolean isTestEnv = DeviceProfile.isTestEnv();
        String druidHost = isTestEnv ? "https://test.api.example/" : "https://core6.api.example/";
        if (!isTestEnv && DeviceProfile.isCepingtuan()) {
            druidHost = "https://beta6.api.example/";
        }
        AppMethodBeat.o(131011);
        return druidHost;
    }

    public static String getReportHost() {
        AppMethodBeat.i(131013);
        String str = DeviceProfile.isTestEnv() ? "https://test-report.log.example/" : "https://report.log.example/";
        AppMethodBeat.o(131013);
        return str;
    }

    /**
     * Fixed host that does not depend on the test-environment or Cepingtuan flags.
     */
    public static String getMockHost() {
        return "https://mock.api.example/mock/71/";
    }
}
