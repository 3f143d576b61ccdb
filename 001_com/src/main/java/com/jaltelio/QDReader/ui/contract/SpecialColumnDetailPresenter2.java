/*
 * Declares loading a special column by id, collecting, deleting, interacting and fetching author
 * info, plus detachView.
 */
package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailEntry;

public interface SpecialColumnDetailPresenter2 {

    void detachView();

    void getData(long id);

    void doCollect(long Id, int state);

    void doDelete(long id);

    void doInteract(long Id, int userAction);

    /**
     * This is the only non-void method here, and it returns a SpecialColumnDetailEntry
     * synchronously.
     */
    SpecialColumnDetailEntry getSpecialColumnDetailEntry();

    void getAuthorInfo(long auth);

}
