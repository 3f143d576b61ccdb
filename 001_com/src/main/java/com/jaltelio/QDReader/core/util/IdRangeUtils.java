/*
 * True for positive ids below 50000000 or above 1000000000; 60000000 gives false.
 */
package com.jaltelio.QDReader.core.util;

public class IdRangeUtils {
    public static boolean isInIdRange(long id) {
        return id > 0 && (id < 50000000 || id > 1000000000);
    }
}
