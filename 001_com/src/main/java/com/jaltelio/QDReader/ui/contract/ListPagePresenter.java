/*
 * Declares page loading with a reload flag, plus detachView.
 */
package com.jaltelio.QDReader.ui.contract;

public interface ListPagePresenter {

    void getListByPage(boolean isReload);

    void detachView();
}
