package com.tencent.assistant.protocol;

/**
 * The shared send settings of the protocol engines.
 */
public final class RequestConfigs {

    private static final RequestConfig DEFAULT = new RequestConfig();

    private RequestConfigs() {
    }

    public static RequestConfig getDefault() {
        return DEFAULT;
    }
}
