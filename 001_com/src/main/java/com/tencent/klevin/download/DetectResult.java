package com.tencent.klevin.download;

/**
 * What the probe of a download's server found: nothing yet, or that it cannot resume (then a
 * failed worker fails the task instead of retrying). The download database stores the ordinal;
 * fromValue reads it back.
 */
public enum DetectResult {
    NONE,
    NON_SUPPORT_RESUME;

    /**
     * The constant of the stored ordinal, or NONE for an unknown value.
     */
    public static DetectResult fromValue(int value) {
        DetectResult[] values = values();
        return value >= 0 && value < values.length ? values[value] : NONE;
    }
}
