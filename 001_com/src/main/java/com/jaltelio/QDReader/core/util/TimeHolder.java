/*
 * Holds one static timestamp that callers can read; nothing here writes it.
 */
package com.jaltelio.QDReader.core.util;

/**
 * 本类不提供对时间值的修改，只提供读取
 */
public class TimeHolder {
    private static long timestamp;

    public static long getTimestamp() {
        return timestamp;
    }
}
