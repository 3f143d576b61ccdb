package com.jaltelio.QDReader.repository.helper;

/**
 * Paging of server lists: a page with no items is the last one.
 */
public class PagingHelper {

    public static boolean isEnd(int pageSize) {
        return pageSize <= 0;
    }
}
