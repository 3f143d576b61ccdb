/*
 * Declares loading a lucky list by two type values and an id, plus detachView.
 */
package com.jaltelio.QDReader.ui.contract;

public interface LuckyListPresenter
{
    void getLuckyList(int morenType, int typeId, long luckId);

    void detachView();
}
