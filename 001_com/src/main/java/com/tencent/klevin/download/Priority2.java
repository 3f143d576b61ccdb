package com.tencent.klevin.download;

/**
 * Priority of a download: a HIGH task starts at once, beside the normal ones the scheduler limits
 * to its maximum count. The download database stores getValue(); fromValue reads it back. The
 * scheduler's queue puts the lower level first.
 */
public enum Priority2 {
    NORMAL(0, 1),
    HIGH(1, 0);

    private final int value;
    private final int level;

    Priority2(int value, int level) {
        this.value = value;
        this.level = level;
    }

    public int getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The constant of the stored value, or NORMAL for an unknown value.
     */
    public static Priority2 fromValue(int value) {
        for (Priority2 priority : values()) {
            if (priority.value == value) {
                return priority;
            }
        }
        return NORMAL;
    }
}
