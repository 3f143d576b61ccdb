package com.jaltelio.QDReader.repository.util;

/**
 * Checks on the item count of one server page.
 */
public class PageHelper {

    public static boolean isEmpty(int count) {
        return count <= 0;
    }

    /**
     * True when a page came back with no items, so loading more stops. The page size is not known
     * here, so a short page is not taken for the last one.
     */
    public static boolean isLastPage(int count) {
        return count <= 0;
    }
}
