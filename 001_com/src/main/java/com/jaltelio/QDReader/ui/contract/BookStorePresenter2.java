/*
 * Declares book store requests parameterized by sex, type, page index and source, plus detachView.
 */
package com.jaltelio.QDReader.ui.contract;

public interface BookStorePresenter2
{
    void getBookStoreMerge(int sex, boolean isForeground);

    void getRecommendListPage(int type, int pageIndex, int sex);

    void getBookStoreColumn(int fromType, long from);

    void detachView();
}
