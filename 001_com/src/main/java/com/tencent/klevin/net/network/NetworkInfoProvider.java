package com.tencent.klevin.net.network;

/**
 * Tells the downloader and its DNS cache which network is active and when it changes
 * (NetworkMonitor).
 */
public interface NetworkInfoProvider {

    /**
     * Told when the active network's type changes.
     */
    interface NetworkChangeListener {
        void onNetworkChanged(NetworkType networkType);
    }

    NetworkType getCurrentNetworkType();

    void addListener(NetworkChangeListener listener);

    /** A key naming the current network (type, Wi-Fi BSSID or APN, country and network code). */
    String getNetworkKey();
}
