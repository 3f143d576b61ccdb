/*
 * Declares loading a free-read list by tag and an ordering flag, plus detachView.
 */
package com.jaltelio.QDReader.ui.contract;

public interface FreeReadPresenter2
{
    void getFreeReadListByPage(int tag, boolean isByCustomOrder);

    void detachView();
}
