/*
 * Pull-to-refresh handler for the bookshelf list. It marks the view as a user-triggered refresh
 * and then starts a sync with the view's shared sync callback.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.component.bll.manager.BookShelfSyncManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookShelfRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BookShelfView bookShelfView;

    BookShelfRefreshListener(BookShelfView view) {
        this.bookShelfView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

    }

    @Override
    public void onRefresh() {
        // Both flags are set before the sync starts, because refreshAfterSync reads refreshSource
        // 1 to reset adapter state instead of hiding the check-in layout, and it applies
        // isRefreshing to the spinner.
        bookShelfView.refreshSource = 1;
        bookShelfView.isRefreshing = true;
        BookShelfSyncManager.getInstance().syncBookShelf(bookShelfView.syncCallback);
    }
}
