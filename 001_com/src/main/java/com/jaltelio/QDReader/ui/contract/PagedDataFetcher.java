/*
 * Declares first and next page fetches, each keyed by a last id.
 */
package com.jaltelio.QDReader.ui.contract;

public interface PagedDataFetcher
{
    void fetchData(long lastId);
    void fetchNextData(long lastId);
}
