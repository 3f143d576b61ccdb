package com.example.paging.paging.exception;

/**
 * Turns an exception thrown while loading a page into the code and message the list shows.
 */
public interface ExceptionHandler2 {

    QDNetException convertError(Throwable e);
}
