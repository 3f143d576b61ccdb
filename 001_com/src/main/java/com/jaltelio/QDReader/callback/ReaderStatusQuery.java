/*
 * Read-only queries that report whether a component is visible, is loading or is empty.
 */
package com.jaltelio.QDReader.callback;

public interface ReaderStatusQuery {

    boolean isVisible();

    boolean isLoading();

    boolean isEmpty();
}
