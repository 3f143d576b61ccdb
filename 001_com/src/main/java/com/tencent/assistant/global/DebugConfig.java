package com.tencent.assistant.global;

/**
 * The download SDK's run settings, set by the host that starts it: the debug switch (extra log
 * lines), the field every statistics report carries in its 14th column, and the app secret that
 * UrlSigner signs page URLs with. Until set: no debug, an empty report field, no secret.
 */
public final class DebugConfig {
    private static volatile boolean debugMode = false;
    private static volatile String commonReportField = "";
    private static volatile String appSecret = "";

    private DebugConfig() {
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static String getCommonReportField() {
        return commonReportField;
    }

    public static void setCommonReportField(String field) {
        commonReportField = field == null ? "" : field;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void setAppSecret(String secret) {
        appSecret = secret == null ? "" : secret;
    }
}
