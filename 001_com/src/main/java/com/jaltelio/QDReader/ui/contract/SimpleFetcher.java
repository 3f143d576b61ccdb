/*
 * Declares one argument-free, void fetchData operation, the same shape as FetchDataPresenter.
 */
package com.jaltelio.QDReader.ui.contract;

public interface SimpleFetcher {

    void fetchData();
}
