/*
 * Declares three loadData overloads keyed by a group id, varying in state, local flag, statistics
 * and timing, plus detachView.
 */
package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.ui.presenter.BookShelfPresenter;

public interface BookShelfLoader
{
    void loadData(int groupId, int state , boolean isLocal);
    void loadData(int groupId, BookStatistics bookStatistics);
    /**
     * This is the only overload taking a time value and a BookShelfPresenter.ShelfCheckListener,
     * which ties this contract to that presenter class.
     */
    void loadData(int groupId, BookStatistics bookStatistics, long time, BookShelfPresenter.ShelfCheckListener shelfCheckListener);
    void detachView();
}
