/*
 * Callback receiving an int command and a page index on change.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

public interface PageChangeListener {
    void onPageChanged(int cmd, int pageIndex);
}
