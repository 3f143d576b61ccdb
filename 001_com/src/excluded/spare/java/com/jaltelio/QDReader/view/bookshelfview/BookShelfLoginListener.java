/*
 * Handles the result of a login attempt for a BookShelfSyncListener. On success it re-runs the
 * bookshelf refresh using the view's current refreshSource; on failure it resets the
 * ReaderEngineManager singleton.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import com.jaltelio.QDReader.components.book.BookLoginCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.readerengine.manager.ReaderEngineManager;

class BookShelfLoginListener implements BookLoginCallback {
    final BookShelfSyncListener syncListener;

    BookShelfLoginListener(BookShelfSyncListener listener) {
        this.syncListener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

    }

    @Override
    public void onLoginSuccess() {
        // Passing true as isClearBooks means syncBookShelf skips the check-in update when the user
        // is logged in, and still notifies the check-in callback when logged out.
        syncListener.bookShelfView.refreshAfterSync(true, syncListener.bookShelfView.refreshSource);
    }

    @Override
    public void onLoginFailed() {
        ReaderEngineManager.getInstance().reset();
    }
}
