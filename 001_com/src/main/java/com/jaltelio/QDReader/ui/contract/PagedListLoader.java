/*
 * Declares page loading with a reload flag, plus detachView, the same shape as ListPagePresenter.
 */
package com.jaltelio.QDReader.ui.contract;

public interface PagedListLoader {

    void getListByPage(boolean isReload);

    void detachView();
}
