package com.tencent.klevin.download;

/**
 * State of an app download of the ad SDK. The download database stores the ordinal; fromValue reads it back.
 */
public enum DownloadStatus {
    NONE,
    CREATE,
    WAITING,
    START,
    PROGRESS,
    PAUSE,
    RESTART,
    COMPLETE,
    FAILED,
    DELETE,
    INSTALLED;

    /**
     * The constant of the stored ordinal, or NONE for an unknown value.
     */
    public static DownloadStatus fromValue(int value) {
        DownloadStatus[] values = values();
        return value >= 0 && value < values.length ? values[value] : NONE;
    }
}
