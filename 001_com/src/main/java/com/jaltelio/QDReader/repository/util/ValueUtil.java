package com.jaltelio.QDReader.repository.util;

/**
 * Small checks on counts read from server pages.
 */
public class ValueUtil {

    /**
     * A page that came back with no items marks the end of a paged list.
     */
    public static boolean isZero(int value) {
        return value == 0;
    }

    public static boolean isZero(long value) {
        return value == 0L;
    }
}
