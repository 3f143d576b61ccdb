/*
 * Handles search action codes for a SearchResultAdapter. Code 4 refreshes the search view's list.
 * Code 12 logs a statistics event with the activity's keyword and then opens the more-book-list
 * screen. Any other code is ignored.
 */
package com.jaltelio.QDReader.adapter;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SearchActionHandler implements SearchActionListener {
    final SearchResultAdapter owner;

    SearchActionHandler(SearchResultAdapter adapter) {
        this.owner = adapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onAction(int type) {
        if (type == 4) {
            owner.searchView.refreshList();
        } else if (type == 12) {
            StatTracker.trackEvent("qd_G29", false, new EventParam(20161025, owner.activity.keyword));

            owner.activity.openMoreBookList();
        }
    }
}
