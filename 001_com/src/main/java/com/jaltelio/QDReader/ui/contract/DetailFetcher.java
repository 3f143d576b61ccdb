/*
 * Declares a single void fetch keyed by a long id, with no return value.
 */
package com.jaltelio.QDReader.ui.contract;

public interface DetailFetcher {

    void fetchData(long id);
}
