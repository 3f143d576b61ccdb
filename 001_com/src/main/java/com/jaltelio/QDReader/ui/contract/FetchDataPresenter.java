/*
 * Declares one argument-free, void fetchData operation.
 */
package com.jaltelio.QDReader.ui.contract;

public interface FetchDataPresenter {
    void fetchData();
}
