/*
 * Reload callback used by the sort menu toggle. BookShelfView.toggleSortType calls onEditStart
 * after saving the new SettingSortType, and the other hooks do nothing.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SortTypeChangeCallback implements BookShelfActionListener {
    final BookShelfMenuListener menuListener;

    SortTypeChangeCallback(BookShelfMenuListener listener) {
        this.menuListener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEditStart() {
        // Both adapters are discarded so that the next show call rebuilds them. The data then
        // reloads with source 0 if a presenter is attached.
        menuListener.bookShelfView.listAdapter = null;
        menuListener.bookShelfView.gridAdapter = null;
        if (menuListener.bookShelfView.presenter != null) {
            menuListener.bookShelfView.presenter.loadData(0, 0);
        }

    }

    @Override
    public void onEditEnd() {
    }
}
