/*
 * Lists runtime event categories, each pairing an integer code with a text label, and maps integer
 * codes back to categories, falling back to UNKNOWN for any code without a match.
 */
package com.alipay.android.app.empty;

public enum RuntimeEventType {
    /**
     * UNKNOWN has no matching case in fromCode; -1 and every other unlisted code reach the default
     * branch, which returns UNKNOWN.
     */
    UNKNOWN(-1, "UNKNOWN"),

    NETWROK(0, "NETWROK"),

    PROTOCOL(1, "PROTOCOL"),

    UI(2, "UI"),

    EXECUTE(3, "EXECUTE"),

    THREADSYNC(4, "THREADSYNC"),

    DEVICE(5, "DEVICE"),

    PUSH(6, "PUSH"),

    LBS(7, "LBS"),

    EXCEPTION(8, "EXCEPTION");
    /**
     * 事件类型代码
     */
    private int code;

    /**
     * 事件类型标示
     */
    private String label;

    private RuntimeEventType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * 获取代码
     */
    public final int getCode() {
        return this.code;
    }

    /**
     * 获取标示
     */
    public final String getLabel() {
        return this.label;
    }

    /**
     * 根据代码换取事件类型，未知代码返回 UNKNOWN
     */
    public static RuntimeEventType fromCode(int code) {
        // Each case mirrors a constant's code, so a constant added without a case maps to UNKNOWN;
        // for example fromCode(3) gives EXECUTE, while fromCode(9) gives UNKNOWN.
        switch (code) {
            case 0:
                return NETWROK;
            case 1:
                return PROTOCOL;
            case 2:
                return UI;
            case 3:
                return EXECUTE;
            case 4:
                return THREADSYNC;
            case 5:
                return DEVICE;
            case 6:
                return PUSH;
            case 7:
                return LBS;
            case 8:
                return EXCEPTION;

            default:
                return UNKNOWN;
        }
    }

}
