/*
 * Declares loading sorted and favorite special column lists with an ad count, fetching ads, and
 * deleting and collecting columns.
 */
package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.SpecialColumnListEntry;

public interface SpecialColumnListPresenter
{
    void getListByPage(int sort, boolean isDown, int adcount);

    void getFavListByPage(int adcount);

    void getAD(String[] adSet);

    void doDelete(long id);

    /**
     * Has the same signature as CollectPresenter.doCollect and reports through CollectCallback.
     */
    void doCollect(long Id, int state, CollectCallback callback);

    void detachView();

    SpecialColumnListEntry getSpecialColumnListEntry();
}
