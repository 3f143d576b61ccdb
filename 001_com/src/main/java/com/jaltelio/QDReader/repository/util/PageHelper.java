package com.jaltelio.QDReader.repository.util;

/**
 * Checks on the item count of one server page.
 */
public class PageHelper {

    public static boolean isEmpty(int count) {
        return count <= 0;
    }
}
