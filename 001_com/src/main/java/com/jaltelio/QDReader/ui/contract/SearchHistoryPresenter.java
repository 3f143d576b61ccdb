/*
 * Declares clearing, loading and saving search history, and running a search by key and type.
 */
package com.jaltelio.QDReader.ui.contract;

public interface SearchHistoryPresenter
{
    void clearHistory();

    void getHistory();

    void getSearchResult(String key, int searchType);

    void saveHistory(String word);
}
