package com.jaltelio.QDReader.core.util;

public class IdRangeUtils {
    public static boolean isInIdRange(long j) {
        return j > 0 && (j < 50000000 || j > 1000000000);
    }
}
