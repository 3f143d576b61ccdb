/*
 * Reload callback used by the list/grid menu toggle. BookShelfView.toggleListType calls onRefresh
 * after saving the new SettingListType, and the edit hooks do nothing here.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ListTypeChangeCallback implements BookShelfActionListener {
    final BookShelfMenuListener menuListener;

    ListTypeChangeCallback(BookShelfMenuListener listener) {
        this.menuListener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

    }

    @Override
    public void onRefresh() {
        // Dropping both adapters makes the next showListAdapter or showGridAdapter call build a
        // new one with its listeners attached. It then hides the check-in layout, resets
        // festivalOffset, reloads with source 0 and stops the spinner.
        menuListener.bookShelfView.listAdapter = null;
        menuListener.bookShelfView.gridAdapter = null;
        menuListener.bookShelfView.fragment.setCheckLayoutVisibility(View.GONE);
        menuListener.bookShelfView.festivalOffset = 0;
        if (menuListener.bookShelfView.presenter != null) {
            menuListener.bookShelfView.presenter.loadData(0, 0);
        }

        menuListener.bookShelfView.bookListView.setRefreshing(false);
    }

    @Override
    public void onEditStart() {
    }

    @Override
    public void onEditEnd() {
    }
}
