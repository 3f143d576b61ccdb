package com.ixlefen.pay.core.utils;

/**
 * Text helpers of the pay module.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * A value read with JSONObject.optString, with a JSON null (read as "null") or a missing
     * value turned into "".
     */
    public static String optString(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }
}
