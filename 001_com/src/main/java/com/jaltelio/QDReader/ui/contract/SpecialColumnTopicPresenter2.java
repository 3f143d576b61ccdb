/*
 * Declares topic list paging, with one variant that also takes a type id and a column id, plus
 * detachView.
 */
package com.jaltelio.QDReader.ui.contract;

public interface SpecialColumnTopicPresenter2 {

    void getListByPage(boolean isDown);

    void getListByPageAndSort(boolean isDown, int typeId,long columnId);

    void detachView();

}
