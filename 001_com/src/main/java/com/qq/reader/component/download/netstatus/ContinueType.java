package com.qq.reader.component.download.netstatus;

/**
 * On which network a download may go on: only on Wi-Fi, or also on mobile data.
 */
public enum ContinueType {
    ON_WIFI,
    ON_4G
}
