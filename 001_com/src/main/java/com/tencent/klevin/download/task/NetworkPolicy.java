package com.tencent.klevin.download.task;

/**
 * On which networks a download may run: any network, Wi-Fi (paused on a mobile network and
 * resumed on Wi-Fi), or Wi-Fi only. The download database stores the ordinal; fromValue reads it
 * back.
 */
public enum NetworkPolicy {
    ALL_NETWORK,
    WIFI,
    ONLY_WIFI;

    /**
     * The constant of the stored ordinal, or WIFI (the builder's default) for an unknown value.
     */
    public static NetworkPolicy fromValue(int value) {
        NetworkPolicy[] values = values();
        return value >= 0 && value < values.length ? values[value] : WIFI;
    }
}
