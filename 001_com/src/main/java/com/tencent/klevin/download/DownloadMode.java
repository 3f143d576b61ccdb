package com.tencent.klevin.download;

/**
 * Kind of download: an installable app or a plain file. The download database stores the ordinal; fromValue reads it back.
 */
public enum DownloadMode {
    NORMAL,
    APK;

    /**
     * The constant of the stored ordinal, or NORMAL for an unknown value.
     */
    public static DownloadMode fromValue(int value) {
        DownloadMode[] values = values();
        return value >= 0 && value < values.length ? values[value] : NORMAL;
    }
}
