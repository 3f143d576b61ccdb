/*
 * Shared constant for converting nanosecond times into milliseconds.
 */
package com.qq.reader.apm.netmonitor.utils;

public class TimeUtil {
    /**
     * Divide by this: 2,500,000 ns / 1_000_000L gives 2 ms.
     */
    public static final long TIME_NANOS_TO_MILLIS = 1_000_000L;
}
