package com.tencent.klevin.download;

/**
 * Why a download was paused. The download database stores the ordinal; fromValue reads it back.
 */
public enum PauseReason {
    NONE,
    MANUAL,
    AUTO_PAUSE,
    NO_NETWORK,
    REMOVE,
    RESTART;

    /**
     * The constant of the stored ordinal, or NONE for an unknown value.
     */
    public static PauseReason fromValue(int value) {
        PauseReason[] values = values();
        return value >= 0 && value < values.length ? values[value] : NONE;
    }
}
