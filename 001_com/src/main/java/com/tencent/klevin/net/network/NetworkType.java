package com.tencent.klevin.net.network;

/**
 * The kind of the active network, as NetworkMonitor reads it. The scheduler treats WIFI and QUEEN
 * as unmetered; on MOBILE only tasks allowed on any network run.
 */
public enum NetworkType {
    UNKNOWN,
    NO_NETWORK,
    WIFI,
    MOBILE,
    QUEEN
}
